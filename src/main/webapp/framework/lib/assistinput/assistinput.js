/*
 * Page script of the assistInput tag: on each key the tag calls searchingByDataBase or searchingByIndex,
 * which ask AssistInputService (through Buffalo) for matching values and list them under the input;
 * clicking a value fills the input.
 */
var assistInputEndPoint = (function() {
	var scripts = document.getElementsByTagName("script");
	var src = scripts[scripts.length - 1].src;
	return src.substring(0, src.indexOf("/framework/lib/assistinput/")) + "/bfapp";
})();

function trim(text) {
	return text == null ? "" : String(text).replace(/^\s+|\s+$/g, "");
}

function searchingByDataBase(idsuffix, text, table, field, recordNum, searchMode) {
	assistInputCall("searchingByDataBase", idsuffix, text, table, field, recordNum, searchMode);
}

function searchingByIndex(idsuffix, text, table, field, recordNum, searchMode) {
	assistInputCall("searchingByIndex", idsuffix, text, table, field, recordNum, searchMode);
}

function assistInputCall(method, idsuffix, text, table, field, recordNum, searchMode) {
	if (text == "") {
		assistInputShow(idsuffix, []);
		return;
	}
	new Buffalo(assistInputEndPoint).remoteCall("assistInputService." + method,
			[idsuffix, text, table, field, recordNum, searchMode], function(reply) {
		var result = reply.isFault() ? [idsuffix] : reply.getResult();
		assistInputShow(result[0], result.slice(1));
	});
}

/* The answer's first element is the idsuffix, the others are the values to list. */
function assistInputShow(idsuffix, values) {
	var list = document.getElementById("search_rt_" + idsuffix);
	while (list.rows.length > 0) {
		list.deleteRow(0);
	}
	for (var i = 0; i < values.length; i++) {
		var cell = list.insertRow(-1).insertCell(0);
		cell.appendChild(document.createTextNode(values[i]));
		cell.onclick = (function(value) {
			return function() {
				document.getElementById("search_tc_" + idsuffix).value = value;
				assistInputShow(idsuffix, []);
			};
		})(values[i]);
	}
	document.getElementById("search_rd_" + idsuffix).style.display = values.length > 0 ? "block" : "none";
}
