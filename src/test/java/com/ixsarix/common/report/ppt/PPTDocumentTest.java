/*
 * Builds a two-slide presentation through PPTDocument and SlideBuilder, saves it to disk, then
 * reopens the file with the POI HSLF SlideShow reader to check that each kind of shape came
 * through. The builder and the reader share nothing but the saved file, so every assertion checks
 * what PPTDocument wrote, not its in-memory objects. A small JPEG is written first because
 * addPicture takes a file path.
 */
package com.ixsarix.common.report.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.poi.hslf.model.AutoShape;
import org.apache.poi.hslf.model.Fill;
import org.apache.poi.hslf.model.Line;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.Shape;
import org.apache.poi.hslf.model.ShapeTypes;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.Table;
import org.apache.poi.hslf.model.TextShape;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PPTDocumentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void slideWithEveryKindOfShapeIsSavedAndReadBack() throws Exception {
		File jpg = new File(tmp.getRoot(), "p.jpg");
		// The image is a blank 40x20 RGB picture; only a readable JPEG at the given path matters,
		// not its pixels.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		PPTDocument doc = PPTDocument.getInstance();
		SlideBuilder slide = doc.addSlide();
		slide.setTitle("标题");
		slide.addTextBox(new Point(10, 100), new Dimension(300, 40), "文本",
				new SlideFont("宋体", 24, true, false, true, Color.RED));
		SlideTable table = new SlideTable(2, 2);
		table.setCellText(0, 0, "a");
		table.setCellText(1, 1, "d");
		table.setTableBorders(1.0, Color.BLACK);
		slide.addTable(new Point(10, 200), table);
		slide.addPicture(new Point(400, 100), new Dimension(80, 40), jpg.getPath());
		slide.addLine(new Point(10, 300), new Dimension(200, 0), Color.BLUE, Line.LINE_DOUBLE);
		slide.addAutoShape(new Point(300, 300), new Dimension(50, 50), ShapeTypes.Ellipse, Color.GREEN);
		slide.addBulletedLists(new Point(10, 350), new Dimension(300, 80), Arrays.asList("一", "二"),
				SlideFont.defaultFont, '*');
		slide.addHyperlink(new Point(10, 450), new Dimension(300, 30), "link", "http://127.0.0.1/", SlideFont.defaultFont);
		slide.setBackground(Color.WHITE, Color.YELLOW);
		doc.addSlide().addTextBox(new Point(0, 0), new Dimension(100, 20), "second");
		// The sub folder is not created here, so save has to create missing parent directories or
		// the later read fails.
		File file = new File(tmp.getRoot(), "sub/a.ppt");
		doc.save(file.getPath());

		SlideShow show = new SlideShow(new FileInputStream(file));
		assertEquals(2, show.getSlides().length);
		Slide read = show.getSlides()[0];
		assertEquals("标题", read.getTitle());
		// Every count below must come out as exactly one, so a shape written twice by the builder
		// also fails the test.
		int tables = 0, pictures = 0, lines = 0, ellipses = 0;
		String texts = "";
		for (Shape s : read.getShapes()) {
			tables += s instanceof Table ? 1 : 0;
			pictures += s instanceof Picture ? 1 : 0;
			lines += s instanceof Line ? 1 : 0;
			ellipses += s instanceof AutoShape && s.getShapeType() == ShapeTypes.Ellipse ? 1 : 0;
			// Shapes without text are skipped, and only the first rich text run is read, so
			// formatting is checked on the first run only.
			if (s instanceof TextShape && ((TextShape) s).getText() != null) {
				TextShape t = (TextShape) s;
				texts += t.getText() + "|";
				RichTextRun run = t.getTextRun().getRichTextRuns()[0];
				if ("文本".equals(t.getText())) {
					assertEquals(24, run.getFontSize());
					assertTrue(run.isBold() && run.isUnderlined());
					assertEquals(Color.RED, run.getFontColor());
				}
				if (t.getText().startsWith("一")) {
					assertTrue(run.isBullet());
				}
				if ("link".equals(t.getText())) {
					assertEquals("http://127.0.0.1/", t.getHyperlink().getAddress());
				}
			}
		}
		assertEquals(1, tables);
		assertEquals(1, pictures);
		assertEquals(1, lines);
		assertEquals(1, ellipses);
		// The two bullet items are read back as a single text shape whose lines are joined by a
		// newline, which is why the list is matched with one embedded line break.
		assertTrue(texts, texts.contains("文本|") && texts.contains("一\n二|") && texts.contains("link|"));
		// After setBackground is given two colours, the background fill type read back must be 4.
		assertEquals(4, read.getBackground().getFill().getFillType());
		// The picture data table must hold exactly one entry, so the image is embedded only once.
		assertEquals(1, show.getPictureData().length);
	}
}
