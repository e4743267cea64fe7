/*
 * Lazy loading for the custom tree tag (common/tag/CustomTreeTag): each branch asks the tag's url
 * for its children (parameter "root" = node id, "0" for the top) and gets DataParse's JSON:
 * [{"hasChildren":true,"id":"..","text":"..","linkurl":".."}].
 * treetype 0 opens links in targetwin, 1 in the same window, 2 shows a checkbox per node and
 * returnselecteds() hands back the checked nodes.
 */
;(function($) {

function createNode(settings, parent) {
	var node = this;
	var li = $("<li/>").attr("id", node.id).appendTo(parent);
	var span = $("<span/>").addClass(node.hasChildren ? "folder" : "file").appendTo(li);
	if (settings.treetype == 2) {
		$("<input type='checkbox' name='customtreenode'/>").val(node.id).attr("title", node.text).appendTo(span);
	}
	if (node.linkurl && node.linkurl.indexOf("javascript:") != 0) {
		var link = $("<a/>").attr("href", node.linkurl).text(node.text).appendTo(span);
		if (settings.treetype == 0 && settings.targetwin) {
			link.attr("target", settings.targetwin);
		}
	} else {
		span.append(document.createTextNode(node.text));
	}
	if (node.hasChildren) {
		li.addClass("hasChildren");
		$("<ul/>").append("<li><span class='placeholder'>&nbsp;</span></li>").appendTo(li);
	}
}

function load(settings, root, child, container) {
	$.ajax({
		url: settings.url,
		dataType: "json",
		cache: false,
		data: {root: root},
		success: function(response) {
			child.empty();
			$.each(response, function() {
				createNode.call(this, settings, child);
			});
			var options = $.extend({}, settings, {collapsed: true});
			child.find("li").prepareBranches(options).applyClasses(options, $(container).data("toggler"));
		}
	});
}

var proxied = $.fn.treeview;
$.fn.treeview = function(settings) {
	if (!settings.url) {
		return proxied.apply(this, arguments);
	}
	var container = this;
	if (!container.children().size()) {
		load(settings, settings.root || "0", this, container);
	}
	var userToggle = settings.toggle;
	return proxied.call(this, $.extend({}, settings, {
		collapsed: true,
		toggle: function() {
			var $this = $(this);
			if ($this.hasClass("hasChildren")) {
				load(settings, this.id, $this.removeClass("hasChildren").find("ul"), container);
			}
			if (userToggle) {
				userToggle.apply(this, arguments);
			}
		}
	}));
};

})(jQuery);

/* treetype 2: the checked nodes as [{id, text}], also left in window.returnValue (modal dialog). */
function returnselecteds() {
	var selecteds = [];
	jQuery("#mycustomtree input[name='customtreenode']:checked").each(function() {
		selecteds.push({id: this.value, text: this.title});
	});
	window.returnValue = selecteds;
	return selecteds;
}
