package com.ixsarix.support.gantt;

import java.util.List;

import com.ixsarix.support.gantt.api.GanttAction;
import com.ixsarix.support.gantt.api.GanttParam;
import com.ixsarix.support.gantt.api.GanttView;

/** A caller's Gantt action that takes a Spring bean (gantt-it.cfg.xml) and answers what reached it. */
public class WiredGanttAction implements GanttAction {

	/** The Spring bean handed in through the action's property. */
	public static class LabelBean {
		private String label;

		public void setLabel(String label) {
			this.label = label;
		}
	}

	private LabelBean labelBean;

	public void setLabelBean(LabelBean labelBean) {
		this.labelBean = labelBean;
	}

	public List<GanttView> getData(GanttParam ganttParam) {
		return null;
	}

	public String saveData(GanttParam ganttParam) {
		StringBuilder names = new StringBuilder(labelBean.label);
		for (GanttView view : ganttParam.getLogMap().get("UpdateTasks")) {
			names.append(':').append(view.getTaskUID()).append('=').append(view.getTaskName());
		}
		return names.toString();
	}
}
