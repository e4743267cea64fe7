/*
 * Renders a JFreeChart that the inherited getBean looks up under chartName. The chart is saved as
 * a JPEG through JFreeChart's session-based temporary storage, then an image map and an img tag
 * pointing at the chart display servlet are written. Both the file and the tag use the same
 * intWidth and intHeight. Those sizes default to 400 by 300 and change only when a numeric width
 * or height attribute is set.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.validate.StringValidate;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.servlet.ServletUtilities;

public class ChartTag extends SupperTag {
	private static final long serialVersionUID = 3732765683958950565L;
	
	private static BaseLog log = LogFactory.getLogger(ChartTag.class);

	private String chartName;

	private String width;

	private String height;

	/**
	 * The default size is 400 wide by 300 high; the setters replace these only with numeric input.
	 */
	private int intHeight = 300;

	private int intWidth = 400;

	public void setChartName(String chartName) {
		this.chartName = chartName;
	}

	@Override
	public int doEndTag() throws JspException {
		Object chartObject = this.getBean(chartName);
		// If the bean under chartName is not a JFreeChart, this cast throws ClassCastException.
		JFreeChart jFreeChart = (JFreeChart) chartObject;
		try {
			// The file is saved under the session, and the returned name is the file name later
			// served by the display servlet.
			String fileName = ServletUtilities.saveChartAsJPEG(jFreeChart, intWidth, intHeight,
					pageContext.getSession());

			// For context /app and file name chart1.jpeg, the URL becomes
			// /app/servlet/DisplayChart?filename=chart1.jpeg.
			String imgUrl = ((HttpServletRequest) pageContext.getRequest()).getContextPath() + "/servlet/DisplayChart?filename="
					+ fileName;

			StandardEntityCollection sec = new StandardEntityCollection();

			ChartRenderingInfo info = new ChartRenderingInfo(sec);

			JspWriter out = pageContext.getOut();

			// The image map is named after chartName, and it is written before the img tag.
			ChartUtilities.writeImageMap(new PrintWriter(out), chartName, info, false);

			out.println("<img src=" + imgUrl + " width=" + intWidth + " height=" + intHeight + "/>");
		} catch (IOException e) {
			log.error(e);
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public void setWidth(String width) {
		this.width = width;
		// The raw string is always kept, but intWidth changes only when StringValidate.isNumeric
		// accepts it. For example, "200" sets it to 200; otherwise the previous value stays.
		if (StringValidate.isNumeric(width)) {
			intWidth = Integer.valueOf(width);
		}
	}

	public void setHeight(String height) {
		this.height = height;
		if (StringValidate.isNumeric(height)) {
			intHeight = Integer.valueOf(height);
		}
	}
}
