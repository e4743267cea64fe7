/*
 * Builds pie, line and bar charts from one ChartModel of fruit sales through ChartSetFactory. It
 * checks the plot and renderer types, dataset values and title styling, then saves each chart as
 * PNG and JPEG files and to a stream. The saved images must come back at the requested pixel size.
 * The model reads Sale rows by property name through their getters, so the names passed to the
 * data lists must match the getters.
 */
package com.ixsarix.common.report.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChartSetFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** One sale: read by ChartModel's data lists through the getters. */
	public static class Sale {
		private final String fruit;
		private final String year;
		private final int amount;

		Sale(String fruit, String year, int amount) {
			this.fruit = fruit;
			this.year = year;
			this.amount = amount;
		}

		public String getFruit() {
			return fruit;
		}

		public String getYear() {
			return year;
		}

		/**
		 * Returns a boxed Integer, which the model reads by the property name "amount".
		 */
		public Integer getAmount() {
			return amount;
		}
	}

	@Test
	public void pieLineAndBarChartsSaveAsPngAndJpeg() throws Exception {
		// Apple appears once for each year, so the category data has an apple value for both 2023
		// and 2024.
		List<Sale> sales = Arrays.asList(new Sale("苹果", "2023", 12), new Sale("梨", "2023", 30),
				new Sale("苹果", "2024", 18));
		ChartModel model = new ChartModel();
		model.setChartTitle("水果销量");
		model.setCategoryAxisLabel("年份");
		model.setValueAxisLabel("数量");
		model.setDiplayLegend(true);
		// The pie gets only the first two rows, so each fruit appears once as a pie key.
		model.setPieDataList(sales.subList(0, 2), "fruit", "amount");
		// The row key comes from fruit, the column key from year and the value from amount. For
		// example, getValue("苹果", "2024") later gives 18.
		model.setDataList(sales, "fruit", "year", "amount");

		// The true flag is expected to give a 3D pie, which is checked as PiePlot3D.
		ChartSet pie = ChartSetFactory.getChartSet(model, ChartSetFactory.CHART_TYPE_PIE, true);
		assertTrue(pie.getChart().getPlot() instanceof PiePlot3D);
		assertEquals(30, ((PiePlot) pie.getChart().getPlot()).getDataset().getValue("梨").intValue());
		ChartSet line = ChartSetFactory.getChartSet(model, ChartSetFactory.CHART_TYPE_LINE, false);
		assertTrue(((CategoryPlot) line.getChart().getPlot()).getRenderer() instanceof LineAndShapeRenderer);
		ChartSet bar = ChartSetFactory.getChartSet(model, ChartSetFactory.CHART_TYPE_BAR, false);
		CategoryPlot barPlot = (CategoryPlot) bar.getChart().getPlot();
		assertTrue(barPlot.getRenderer() instanceof BarRenderer);
		assertEquals(18, barPlot.getDataset().getValue("苹果", "2024").intValue());
		// Type 9, none of the named constants, still gives a category plot.
		assertTrue(ChartSetFactory.getChartSet(model, 9, false).getChart().getPlot() instanceof CategoryPlot);

		bar.setTitleFont(new ChartFont(new Font("WenQuanYi Zen Hei", Font.BOLD, 20), Color.BLUE));
		// setTitleFont applies the font's color as the title paint and leaves the title text as it
		// was.
		assertEquals(Color.BLUE, bar.getChart().getTitle().getPaint());
		assertEquals("水果销量", bar.getChart().getTitle().getText());

		int n = 0;
		// n grows twice per chart, so the three charts write c0 to c5 with no name repeated.
		for (ChartSet chart : new ChartSet[] {pie, line, bar}) {
			File png = new File(tmp.getRoot(), "c" + n++ + ".png");
			chart.saveAsImage(png.getPath(), 400, 300, ChartSet.IMAGE_TYPE_PNG);
			assertImage(ImageIO.read(png), 400, 300);
			File jpg = new File(tmp.getRoot(), "c" + n++ + ".jpg");
			// This File overload takes no type and is expected to write JPEG; the next check
			// confirms it from the file's bytes.
			chart.saveAsImage(jpg, 320, 240);
			assertEquals("JPEG", format(jpg));
			assertImage(ImageIO.read(jpg), 320, 240);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bar.writeAsImage(out, 200, 100, ChartSet.IMAGE_TYPE_PNG);
		assertImage(ImageIO.read(new ByteArrayInputStream(out.toByteArray())), 200, 100);
	}

	private static void assertImage(BufferedImage img, int width, int height) {
		assertEquals(width, img.getWidth());
		assertEquals(height, img.getHeight());
	}

	private static String format(File f) throws Exception {
		// Takes the first ImageIO reader that accepts the file's content, so the format comes from
		// the bytes and not from the extension.
		return ImageIO.getImageReaders(ImageIO.createImageInputStream(f)).next().getFormatName().toUpperCase();
	}
}
