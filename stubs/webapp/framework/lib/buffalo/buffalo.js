/*
 * Stand-in for the Buffalo Ajax bridge's page script: new Buffalo(endPoint).remoteCall("bean.method",
 * [args], callback) posts the arguments to the stand-in servlet (endPoint/bean.method, form fields "arg")
 * and hands the callback a reply whose getResult() is the parsed JSON result.
 */
function Buffalo(endPoint) {
	this.endPoint = endPoint;
}

Buffalo.prototype.remoteCall = function(service, params, callback) {
	var xhr = new XMLHttpRequest();
	var body = [];
	for (var i = 0; i < params.length; i++) {
		body.push("arg=" + encodeURIComponent(params[i] == null ? "" : params[i]));
	}
	xhr.open("POST", this.endPoint + "/" + service, true);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	xhr.onreadystatechange = function() {
		if (xhr.readyState != 4) {
			return;
		}
		var answer;
		try {
			answer = JSON.parse(xhr.responseText);
		} catch (e) {
			answer = { fault: xhr.status + " " + xhr.responseText };
		}
		if (callback) {
			callback(new BuffaloReply(answer));
		}
	};
	xhr.send(body.join("&"));
};

function BuffaloReply(answer) {
	this.answer = answer;
}

BuffaloReply.prototype.getResult = function() {
	return this.answer.result;
};

BuffaloReply.prototype.isFault = function() {
	return this.answer.fault != null;
};

BuffaloReply.prototype.getFault = function() {
	return this.answer.fault;
};
