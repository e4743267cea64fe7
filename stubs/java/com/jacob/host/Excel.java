/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: a plain in-process
 * Excel host. Workbooks.Open reads the cells of an .xls (POI HSSF) or of the first <table> of an
 * HTML file; a workbook has sheets, each a name and a cell grid; Range(...).Value reads and writes
 * cells by A1 reference; Copy puts cells on the clipboard shared with the Word host; SaveAs with
 * format 44 writes HTML tables, any other format an .xls through POI. Formats are not modelled.
 */
package com.jacob.host;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class Excel {

	/** FileFormat code of an HTML page. */
	public static final int HTML = 44;

	/** The application: Workbooks, Quit; Visible and DisplayAlerts are only stored. */
	public static class App extends Dispatch {
		private final Workbooks workbooks = new Workbooks();

		public Object dispatch(String name, int flags, Object[] args) {
			if ("workbooks".equals(name)) {
				return workbooks;
			}
			if ("quit".equals(name)) {
				workbooks.books.clear();
				return null;
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Workbooks extends Dispatch {
		final List<Workbook> books = new ArrayList<Workbook>();

		public Object dispatch(String name, int flags, Object[] args) {
			if ("open".equals(name)) {
				Workbook book = Workbook.read(this, Drives.existing(str(args, 0, null)));
				books.add(book);
				return book;
			}
			if ("count".equals(name)) {
				return books.size();
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Workbook extends Dispatch {
		final Workbooks owner;
		final List<Sheet> sheets = new ArrayList<Sheet>();
		final Sheets collection = new Sheets(this);
		File file;
		Sheet active;

		Workbook(Workbooks owner, File file) {
			this.owner = owner;
			this.file = file;
		}

		static Workbook read(Workbooks owner, File file) {
			Workbook book = new Workbook(owner, file);
			try {
				byte[] bytes = Files.readAllBytes(file.toPath());
				// Only an OLE2 .xls is read as a workbook; any other file is parsed as HTML, so an
				// .xlsx or .csv opens as one empty Sheet1 or a table sheet here, unlike Excel,
				// which reads those formats.
				if (bytes.length > 4 && (bytes[0] & 0xff) == 0xD0 && (bytes[1] & 0xff) == 0xCF) {
					readXls(book, file);
				} else {
					String name = file.getName().replaceFirst("\\.[^.]*$", "");
					book.sheets.add(readHtml(name, decode(bytes)));
				}
			} catch (IOException e) {
				throw new ComFailException("Can't read " + file, e);
			}
			if (book.sheets.isEmpty()) {
				book.sheets.add(new Sheet("Sheet1"));
			}
			book.active = book.sheets.get(0);
			return book;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("name".equals(name) && flags != Put) {
				return file.getName();
			}
			if ("sheets".equals(name) || "worksheets".equals(name)) {
				return args.length == 0 ? collection : collection.item(args[0]);
			}
			if ("activesheet".equals(name)) {
				return active;
			}
			if ("save".equals(name)) {
				write(file, file.getName().toLowerCase().matches(".*\\.html?") ? HTML : 0);
				return null;
			}
			if ("saveas".equals(name)) {
				file = Drives.target(str(args, 0, null));
				// Any FileFormat but 44, such as 6 for CSV or 51 for .xlsx, still writes an .xls
				// through POI here, unlike Excel, which writes the format asked for.
				write(file, num(args, 1, 0));
				return null;
			}
			if ("close".equals(name)) {
				if (bool(args.length > 0 ? args[0] : null, false)) {
					dispatch("save", Method, new Object[0]);
				}
				owner.books.remove(this);
				return null;
			}
			return super.dispatch(name, flags, args);
		}

		void write(File target, int format) {
			try {
				if (format == HTML) {
					StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>")
						.append(escape(file.getName())).append("</title></head><body>\n");
					for (Sheet sheet : sheets) {
						sheet.toHtml(html);
					}
					Files.write(target.toPath(), html.append("</body></html>\n").toString().getBytes("UTF-8"));
				} else {
					writeXls(target);
				}
			} catch (IOException e) {
				throw new ComFailException("Can't write " + target, e);
			}
		}

		private static void readXls(Workbook book, File file) throws IOException {
			InputStream in = new FileInputStream(file);
			try {
				HSSFWorkbook xls = new HSSFWorkbook(in);
				for (int i = 0; i < xls.getNumberOfSheets(); i++) {
					Sheet sheet = new Sheet(xls.getSheetName(i));
					for (Row row : xls.getSheetAt(i)) {
						for (Cell cell : row) {
							int type = cell.getCellType();
							// A formula cell keeps only its cached result, so a later Save or
							// SaveAs writes plain values, unlike Excel, which keeps the formula.
							if (type == Cell.CELL_TYPE_FORMULA) {
								type = cell.getCachedFormulaResultType();
							}
							Object value = null;
							if (type == Cell.CELL_TYPE_NUMERIC) {
								value = Double.valueOf(cell.getNumericCellValue());
							} else if (type == Cell.CELL_TYPE_BOOLEAN) {
								value = Boolean.valueOf(cell.getBooleanCellValue());
							} else if (type == Cell.CELL_TYPE_STRING) {
								value = cell.getStringCellValue();
							}
							sheet.set(row.getRowNum() + 1, cell.getColumnIndex() + 1, value);
						}
					}
					book.sheets.add(sheet);
				}
			} finally {
				in.close();
			}
		}

		private void writeXls(File target) throws IOException {
			HSSFWorkbook xls = new HSSFWorkbook();
			for (Sheet sheet : sheets) {
				org.apache.poi.ss.usermodel.Sheet out = xls.createSheet(sheet.name);
				for (Map.Entry<Integer, TreeMap<Integer, Object>> row : sheet.cells.entrySet()) {
					Row outRow = out.createRow(row.getKey() - 1);
					for (Map.Entry<Integer, Object> cell : row.getValue().entrySet()) {
						Cell outCell = outRow.createCell(cell.getKey() - 1);
						Object value = cell.getValue();
						if (value instanceof Number) {
							outCell.setCellValue(((Number) value).doubleValue());
						} else if (value instanceof Boolean) {
							outCell.setCellValue(((Boolean) value).booleanValue());
						} else {
							outCell.setCellValue(String.valueOf(value));
						}
					}
				}
			}
			OutputStream out = new FileOutputStream(target);
			try {
				xls.write(out);
			} finally {
				out.close();
			}
		}
	}

	static class Sheets extends Dispatch {
		private final Workbook book;

		Sheets(Workbook book) {
			this.book = book;
		}

		Sheet item(Object key) {
			if (key instanceof Number) {
				int index = ((Number) key).intValue();
				if (index >= 1 && index <= book.sheets.size()) {
					return book.sheets.get(index - 1);
				}
			} else {
				for (Sheet sheet : book.sheets) {
					if (sheet.name.equalsIgnoreCase(String.valueOf(key))) {
						return sheet;
					}
				}
			}
			throw new ComFailException("No sheet " + key);
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("count".equals(name)) {
				return book.sheets.size();
			}
			if ("item".equals(name)) {
				return item(args[0]);
			}
			if ("add".equals(name)) {
				int n = book.sheets.size() + 1;
				while (exists("Sheet" + n)) {
					n++;
				}
				Sheet sheet = new Sheet("Sheet" + n);
				book.sheets.add(book.sheets.indexOf(book.active), sheet);
				book.active = sheet;
				return sheet;
			}
			return super.dispatch(name, flags, args);
		}

		private boolean exists(String name) {
			for (Sheet sheet : book.sheets) {
				if (sheet.name.equalsIgnoreCase(name)) {
					return true;
				}
			}
			return false;
		}
	}

	static class Sheet extends Dispatch {
		String name;
		/** row -> column -> value, both from 1. */
		final TreeMap<Integer, TreeMap<Integer, Object>> cells = new TreeMap<Integer, TreeMap<Integer, Object>>();

		Sheet(String name) {
			this.name = name;
		}

		Object get(int row, int col) {
			TreeMap<Integer, Object> cols = cells.get(row);
			return cols == null ? null : cols.get(col);
		}

		void set(int row, int col, Object value) {
			if (value == null || "".equals(value)) {
				if (cells.containsKey(row)) {
					cells.get(row).remove(col);
				}
				return;
			}
			if (!cells.containsKey(row)) {
				cells.put(row, new TreeMap<Integer, Object>());
			}
			cells.get(row).put(col, value);
		}

		/** The used area as {firstRow, firstCol, lastRow, lastCol}; A1 when the sheet is empty. */
		int[] used() {
			int[] box = null;
			for (Map.Entry<Integer, TreeMap<Integer, Object>> row : cells.entrySet()) {
				if (row.getValue().isEmpty()) {
					continue;
				}
				int first = row.getValue().firstKey();
				int last = row.getValue().lastKey();
				if (box == null) {
					box = new int[] {row.getKey(), first, row.getKey(), last};
				}
				box[1] = Math.min(box[1], first);
				box[2] = row.getKey();
				box[3] = Math.max(box[3], last);
			}
			return box == null ? new int[] {1, 1, 1, 1} : box;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("name".equals(name)) {
				if (flags == Put) {
					this.name = str(args, 0, this.name);
					return null;
				}
				return this.name;
			}
			if ("range".equals(name)) {
				String ref = str(args, 0, "A1");
				int[] from = cell(ref.contains(":") ? ref.substring(0, ref.indexOf(':')) : ref);
				int[] to = cell(args.length > 1 ? str(args, 1, ref) : ref.substring(ref.indexOf(':') + 1));
				return new Range(this, Math.min(from[0], to[0]), Math.min(from[1], to[1]), Math.max(from[0], to[0]),
					Math.max(from[1], to[1]));
			}
			if ("usedrange".equals(name)) {
				int[] box = used();
				return new Range(this, box[0], box[1], box[2], box[3]);
			}
			return super.dispatch(name, flags, args);
		}

		void toHtml(StringBuilder html) {
			int[] box = used();
			html.append("<table border=\"1\" summary=\"").append(escape(name)).append("\">\n");
			for (int r = box[0]; r <= box[2]; r++) {
				html.append("<tr>");
				for (int c = box[1]; c <= box[3]; c++) {
					html.append("<td>").append(escape(text(get(r, c)))).append("</td>");
				}
				html.append("</tr>\n");
			}
			html.append("</table>\n");
		}

		/** "B12" (or "$B$12") as {12, 2}. */
		static int[] cell(String ref) {
			Matcher m = Pattern.compile("\\$?([A-Za-z]+)\\$?(\\d+)").matcher(ref.trim());
			if (!m.matches()) {
				throw new ComFailException("Bad cell reference " + ref);
			}
			int col = 0;
			for (char ch : m.group(1).toUpperCase().toCharArray()) {
				col = col * 26 + ch - 'A' + 1;
			}
			return new int[] {Integer.parseInt(m.group(2)), col};
		}
	}

	static class Range extends Dispatch {
		private final Sheet sheet;
		private final int row1;
		private final int col1;
		private final int row2;
		private final int col2;

		Range(Sheet sheet, int row1, int col1, int row2, int col2) {
			this.sheet = sheet;
			this.row1 = row1;
			this.col1 = col1;
			this.row2 = row2;
			this.col2 = col2;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("value".equals(name)) {
				if (flags != Put) {
					// Reading Value of a multi-cell range gives only its top-left cell here,
					// unlike Excel, which returns a two-dimensional array of every cell.
					return sheet.get(row1, col1);
				}
				// One value fills every cell as in Excel, but an array value is stored whole in
				// each cell rather than spread over the range as Excel does.
				for (int r = row1; r <= row2; r++) {
					for (int c = col1; c <= col2; c++) {
						sheet.set(r, c, args[0]);
					}
				}
				return null;
			}
			if ("rows".equals(name) || "columns".equals(name)) {
				Dispatch counted = new Dispatch();
				Dispatch.put(counted, "Count", "rows".equals(name) ? row2 - row1 + 1 : col2 - col1 + 1);
				return counted;
			}
			if ("copy".equals(name)) {
				List<List<String>> grid = new ArrayList<List<String>>();
				for (int r = row1; r <= row2; r++) {
					List<String> line = new ArrayList<String>();
					for (int c = col1; c <= col2; c++) {
						line.add(text(sheet.get(r, c)));
					}
					grid.add(line);
				}
				List<List<List<String>>> tables = new ArrayList<List<List<String>>>();
				tables.add(grid);
				// Copy fills only the in-JVM clipboard shared with the Word host, not the system
				// clipboard that Excel uses.
				Clipboard.set(String.valueOf(Clipboard.TABLE), tables);
				return Boolean.TRUE;
			}
			return super.dispatch(name, flags, args);
		}
	}

	/** A cell value as Excel shows it: whole numbers without ".0", empty for none. */
	static String text(Object value) {
		if (value instanceof Double && ((Double) value).doubleValue() == Math.rint((Double) value)
				&& !((Double) value).isInfinite()) {
			return String.valueOf(((Double) value).longValue());
		}
		return value == null ? "" : value.toString();
	}

	/** The HTML page's text in the charset its meta tag names, else UTF-8. */
	static String decode(byte[] bytes) {
		String head = new String(bytes, 0, Math.min(bytes.length, 1024), Charset.forName("ISO-8859-1"));
		Matcher m = Pattern.compile("charset=[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE).matcher(head);
		String charset = m.find() && Charset.isSupported(m.group(1)) ? m.group(1) : "UTF-8";
		return new String(bytes, Charset.forName(charset));
	}

	/** The cells of the first table of an HTML page. */
	static Sheet readHtml(String name, String html) {
		Sheet sheet = new Sheet(name);
		Matcher table = Pattern.compile("<table\\b.*?</table>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
		if (table.find()) {
			Matcher row = Pattern.compile("<tr\\b.*?</tr>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(table.group());
			for (int r = 1; row.find(); r++) {
				Matcher cell = Pattern.compile("<t[dh]\\b[^>]*>(.*?)</t[dh]>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
					.matcher(row.group());
				for (int c = 1; cell.find(); c++) {
					sheet.set(r, c, unescape(cell.group(1).replaceAll("<[^>]*>", "").trim()));
				}
			}
		}
		return sheet;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String unescape(String text) {
		Matcher m = Pattern.compile("&#(\\d+);").matcher(text.replace("&nbsp;", " "));
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
		}
		m.appendTail(out);
		return out.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}
}
