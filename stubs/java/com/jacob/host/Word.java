/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: a plain in-process
 * Word host. A document is its text (paragraphs separated by '\r', each table standing in it as
 * one Clipboard.TABLE character), its tables (cells of text), its header and footer text, its
 * bookmarks (name to a range of the text) and the pictures added (path only). Everything else
 * the callers set (fonts, styles, alignment, borders, page setup, list templates, protection) is
 * only stored. Save, SaveAs and Close(true) write the document as a plain UTF-8 text file: header,
 * footer, pictures and bookmarks on "[...]" lines first, then the text, each table between
 * "[table]" and "[/table]" lines with tab-separated cells. Open reads plain text, and reads a file
 * written this way back whole.
 */
package com.jacob.host;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Word {

	private static final char TABLE = Clipboard.TABLE;

	/** The application: Documents, Selection, ActiveDocument, ActiveWindow, Quit. */
	public static class App extends Dispatch {
		final List<Doc> docs = new ArrayList<Doc>();
		private final Documents documents = new Documents(this);

		Doc active() {
			if (docs.isEmpty()) {
				throw new ComFailException("This command is not available because no document is open.");
			}
			return docs.get(docs.size() - 1);
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("documents".equals(name)) {
				return documents;
			} else if ("selection".equals(name)) {
				return active().selection;
			} else if ("activedocument".equals(name)) {
				return active();
			} else if ("activewindow".equals(name)) {
				return active().window;
			} else if ("username".equals(name) && flags != Put) {
				return System.getProperty("user.name");
			} else if ("quit".equals(name)) {
				docs.clear();
				return null;
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Documents extends Dispatch {
		private final App app;

		Documents(App app) {
			this.app = app;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("add".equals(name) || "open".equals(name)) {
				Doc doc = new Doc(app);
				if ("open".equals(name)) {
					doc.read(Drives.existing(str(args, 0, null)));
				}
				app.docs.add(doc);
				return doc;
			} else if ("count".equals(name)) {
				return app.docs.size();
			} else if ("item".equals(name)) {
				return app.docs.get(num(args, 0, 1) - 1);
			}
			return super.dispatch(name, flags, args);
		}
	}

	/** The text of the main story, the header or the footer, with the ranges that follow its edits. */
	static class Story {
		final Doc doc;
		final String name;
		final StringBuilder text = new StringBuilder();
		final List<Rng> ranges = new ArrayList<Rng>();

		Story(Doc doc, String name) {
			this.doc = doc;
			this.name = name;
		}

		/** Replaces [s, e) by t; ranges after it move, ranges inside it shrink to its start. */
		void replace(int s, int e, String t) {
			text.replace(s, e, t);
			int d = t.length() - (e - s);
			for (Rng r : ranges) {
				r.start = r.start < s ? r.start : r.start >= e ? r.start + d : s;
				r.end = Math.max(r.start, r.end <= s ? r.end : r.end >= e ? r.end + d : s);
			}
			for (Iterator<Table> it = doc.tables.iterator(); it.hasNext();) {
				Table table = it.next();
				if (table.anchor.start == table.anchor.end) {
					it.remove();
				}
			}
		}

		/** t, on lines of its own where it starts or ends with a table: a paragraph always follows a table. */
		String block(int s, int e, String t) {
			boolean before = t.length() > 0 && t.charAt(0) == TABLE && s > 0 && text.charAt(s - 1) != '\r';
			boolean after = t.length() > 0 && t.charAt(t.length() - 1) == TABLE && (e == text.length() || text.charAt(e) != '\r');
			return (before ? "\r" : "") + t + (after ? "\r" : "");
		}

		int paraStart(int p) {
			return text.lastIndexOf("\r", p - 1) + 1;
		}

		int paraEnd(int p) {
			int at = text.indexOf("\r", p);
			return at < 0 ? text.length() : at;
		}
	}

	/** A range of a story: Text, Start, End, InsertAfter, Delete, Copy, Paste, Select, Find. */
	static class Rng extends Dispatch {
		Story story;
		int start;
		int end;

		Rng(Story story, int start, int end) {
			this.story = story;
			this.end = Math.max(0, Math.min(end, story.text.length()));
			this.start = Math.max(0, Math.min(start, this.end));
			story.ranges.add(this);
		}

		/** Puts t in place of the range's text; the range then covers t. */
		void replace(String t) {
			int s = start;
			story.replace(s, end, t);
			start = s;
			end = s + t.length();
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("text".equals(name)) {
				if (flags == Put) {
					replace(str(args, 0, ""));
					return null;
				}
				return story.text.substring(start, end);
			} else if ("start".equals(name) || "end".equals(name)) {
				if (flags == Put) {
					if ("start".equals(name)) {
						start = num(args, 0, start);
					} else {
						end = num(args, 0, end);
					}
					return null;
				}
				return "start".equals(name) ? start : end;
			} else if ("insertafter".equals(name) || "insertbefore".equals(name)) {
				int s = start;
				int e = end;
				String t = str(args, 0, "");
				story.replace("insertafter".equals(name) ? e : s, "insertafter".equals(name) ? e : s, t);
				start = s;
				end = e + t.length();
				return null;
			} else if ("delete".equals(name)) {
				replace("");
				return 1;
			} else if ("copy".equals(name)) {
				List<List<List<String>>> grids = new ArrayList<List<List<String>>>();
				for (Table table : story.doc.tables()) {
					if (story == story.doc.main && table.anchor.start >= start && table.anchor.end <= end) {
						grids.add(table.grid());
					}
				}
				Clipboard.set(story.text.substring(start, end), grids);
				return null;
			} else if ("paste".equals(name)) {
				paste();
				return null;
			} else if ("select".equals(name)) {
				story.doc.selection.select(story, start, end);
				return null;
			} else if ("find".equals(name)) {
				return new Find(this);
			} else if ("hyperlinks".equals(name)) {
				return new Hyperlinks();
			} else if ("inlineshapes".equals(name) || "shapes".equals(name)) {
				return new Shapes(story.doc, story.name);
			}
			return super.dispatch(name, flags, args);
		}

		void paste() {
			String t = Clipboard.text();
			List<List<List<String>>> grids = Clipboard.tables();
			if (t.length() == 0) {
				return;
			}
			if (story != story.doc.main) {
				t = t.replace(String.valueOf(TABLE), "");
			}
			t = story.block(start, end, t);
			int s = start;
			replace(t);
			for (int i = 0, k = 0; i < t.length(); i++) {
				if (t.charAt(i) == TABLE && k < grids.size()) {
					story.doc.tables.add(new Table(story.doc, s + i, grids.get(k++)));
				}
			}
		}
	}

	/** The selection of a document: a range of a story, or one cell of a table. */
	static class Selection extends Rng {
		private static final List<String> LEAVING = java.util.Arrays.asList("typeparagraph", "insertbreak", "movedown",
			"moveup", "moveleft", "moveright", "homekey", "endkey", "find", "paste", "copy", "delete", "insertafter",
			"start", "end", "hyperlinks", "inlineshapes");
		Cell cell;
		boolean whole;
		private int[] inMain = {0, 0};

		Selection(Doc doc) {
			super(doc.main, 0, 0);
		}

		void select(Story target, int s, int e) {
			cell = null;
			if (target != story) {
				story.ranges.remove(this);
				target.ranges.add(this);
				story = target;
			}
			start = s;
			end = e;
		}

		void enter(Cell target) {
			select(story.doc.main, target.table.anchor.start, target.table.anchor.end);
			cell = target;
			whole = true;
		}

		void leaveCell() {
			if (cell != null) {
				start = end = cell.table.anchor.end;
				cell = null;
			}
		}

		/** SeekView: 1, 2, 3 and 9 are headers, 4, 5, 6 and 10 footers, the rest the main text. */
		void seek(int view) {
			Doc doc = story.doc;
			Story target = view == 9 || (view >= 1 && view <= 3) ? doc.header
				: view == 10 || (view >= 4 && view <= 6) ? doc.footer : doc.main;
			if (target == story) {
				return;
			}
			leaveCell();
			if (story == doc.main) {
				inMain = new int[] {start, end};
			}
			if (target == doc.main) {
				select(target, inMain[0], inMain[1]);
			} else {
				select(target, 0, 0);
			}
		}

		private void type(String t) {
			replace(t);
			start = end;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if (cell != null && "text".equals(name)) {
				if (flags == Put) {
					cell.text = str(args, 0, "");
					return null;
				}
				return whole ? cell.text + "\r\u0007" : "";
			} else if (cell != null && "typetext".equals(name)) {
				cell.text = (whole ? "" : cell.text) + str(args, 0, "");
				whole = false;
				return null;
			} else if (cell != null && "range".equals(name)) {
				return new CellRange(cell);
			} else if (LEAVING.contains(name)) {
				leaveCell();
			}
			int p;
			if ("typetext".equals(name)) {
				type(str(args, 0, ""));
			} else if ("typeparagraph".equals(name)) {
				type("\r");
			} else if ("insertbreak".equals(name)) {
				type("\f");
			} else if ("moveleft".equals(name)) {
				start = end = start < end ? start : Math.max(0, start - 1);
			} else if ("moveright".equals(name)) {
				start = end = start < end ? end : Math.min(story.text.length(), end + 1);
			} else if ("movedown".equals(name)) {
				p = story.paraEnd(end);
				if (p < story.text.length()) {
					p = Math.min(p + 1 + end - story.paraStart(end), story.paraEnd(p + 1));
				}
				start = end = p;
			} else if ("moveup".equals(name)) {
				p = story.paraStart(start);
				if (p > 0) {
					p = Math.min(story.paraStart(p - 1) + start - p, p - 1);
				}
				start = end = p;
			} else if ("homekey".equals(name)) {
				start = end = num(args, 0, 5) == 6 ? 0 : story.paraStart(start);
			} else if ("endkey".equals(name)) {
				start = end = num(args, 0, 5) == 6 ? story.text.length() : story.paraEnd(end);
			} else if ("range".equals(name)) {
				return new Rng(story, start, end);
			} else if ("headerfooter".equals(name)) {
				if (story == story.doc.main) {
					throw new ComFailException("The selection is not in a header or footer.");
				}
				return new HeaderFooter(story);
			} else {
				return super.dispatch(name, flags, args);
			}
			return null;
		}
	}

	/** Find of a range or the selection: Text, Forward and MatchCase are read by Execute. */
	static class Find extends Dispatch {
		private final Rng owner;

		Find(Rng owner) {
			this.owner = owner;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if (!"execute".equals(name)) {
				return super.dispatch(name, flags, args);
			}
			if (owner instanceof Selection) {
				((Selection) owner).leaveCell();
			}
			String needle = str(args, 0, String.valueOf(stored("text", "")));
			String hay = owner.story.text.toString();
			if (!bool(stored("matchcase", Boolean.FALSE), false)) {
				needle = needle.toLowerCase();
				hay = hay.toLowerCase();
			}
			int at = bool(stored("forward", Boolean.TRUE), true) ? hay.indexOf(needle, owner.end)
				: hay.lastIndexOf(needle, owner.start - needle.length());
			if (needle.length() == 0 || at < 0) {
				return Boolean.FALSE;
			}
			owner.start = at;
			owner.end = at + needle.length();
			return Boolean.TRUE;
		}
	}

	static class Doc extends Dispatch {
		final App app;
		final Story main = new Story(this, "main");
		final Story header = new Story(this, "header");
		final Story footer = new Story(this, "footer");
		final List<Table> tables = new ArrayList<Table>();
		final Map<String, Rng> bookmarks = new TreeMap<String, Rng>(String.CASE_INSENSITIVE_ORDER);
		final List<String[]> pictures = new ArrayList<String[]>();
		final Selection selection;
		final Window window = new Window(this);
		File file;

		Doc(App app) {
			this.app = app;
			selection = new Selection(this);
			Dispatch.put(this, "ProtectionType", -1);
		}

		List<Table> tables() {
			List<Table> sorted = new ArrayList<Table>(tables);
			Collections.sort(sorted, new Comparator<Table>() {
				public int compare(Table a, Table b) {
					return a.anchor.start - b.anchor.start;
				}
			});
			return sorted;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("content".equals(name) || "range".equals(name)) {
				return new Rng(main, num(args, 0, 0), num(args, 1, main.text.length()));
			} else if ("paragraphs".equals(name)) {
				return new Paragraphs(main);
			} else if ("tables".equals(name)) {
				return new Tables(this);
			} else if ("bookmarks".equals(name)) {
				return new Bookmarks(this);
			} else if ("inlineshapes".equals(name)) {
				return new Shapes(this, "main");
			} else if ("tablesofcontents".equals(name)) {
				return new TablesOfContents();
			} else if ("activewindow".equals(name)) {
				return window;
			} else if ("name".equals(name) && flags != Put) {
				return file == null ? "Document" + (app.docs.indexOf(this) + 1) : file.getName();
			} else if ("save".equals(name)) {
				if (file == null) {
					throw new ComFailException("The document has no file name; use SaveAs.");
				}
				write();
			} else if ("saveas".equals(name)) {
				file = Drives.target(str(args, 0, null));
				write();
			} else if ("close".equals(name)) {
				if (file != null && bool(args.length > 0 ? args[0] : null, false)) {
					write();
				}
				app.docs.remove(this);
			} else if ("protect".equals(name)) {
				Dispatch.put(this, "ProtectionType", num(args, 0, 0));
			} else if ("unprotect".equals(name)) {
				Dispatch.put(this, "ProtectionType", -1);
			} else {
				return super.dispatch(name, flags, args);
			}
			return null;
		}

		void write() {
			StringBuilder out = new StringBuilder();
			lines("[header] ", header, out);
			lines("[footer] ", footer, out);
			for (String[] picture : pictures) {
				out.append("[picture ").append(picture[0]).append("] ").append(picture[1]).append('\n');
			}
			for (Map.Entry<String, Rng> mark : bookmarks.entrySet()) {
				out.append("[bookmark] ").append(mark.getKey()).append(' ').append(mark.getValue().start).append(' ')
					.append(mark.getValue().end).append('\n');
			}
			Iterator<Table> inOrder = tables().iterator();
			for (int i = 0; i < main.text.length(); i++) {
				char ch = main.text.charAt(i);
				if (ch == TABLE && inOrder.hasNext()) {
					out.append("[table]\n");
					for (List<String> row : inOrder.next().grid()) {
						for (int c = 0; c < row.size(); c++) {
							out.append(c > 0 ? "\t" : "").append(row.get(c).replaceAll("[\r\n\t\u0007]", " "));
						}
						out.append('\n');
					}
					out.append("[/table]");
				} else {
					out.append(ch == '\r' ? '\n' : ch);
				}
			}
			try {
				Files.write(file.toPath(), out.toString().getBytes("UTF-8"));
			} catch (IOException e) {
				throw new ComFailException("Can't write " + file, e);
			}
		}

		private static void lines(String tag, Story story, StringBuilder out) {
			if (story.text.length() > 0) {
				for (String line : story.text.toString().split("\r", -1)) {
					out.append(tag).append(line).append('\n');
				}
			}
		}

		void read(File source) {
			file = source;
			String all;
			try {
				all = new String(Files.readAllBytes(source.toPath()), "UTF-8").replace("\r\n", "\n").replace('\r', '\n');
			} catch (IOException e) {
				throw new ComFailException("Can't read " + source, e);
			}
			List<String[]> marks = new ArrayList<String[]>();
			Matcher meta = Pattern.compile("\\[(header|footer|picture \\w+|bookmark)\\] (.*)\n?").matcher(all);
			int at = 0;
			for (; meta.find(at) && meta.start() == at; at = meta.end()) {
				String kind = meta.group(1);
				Story story = "header".equals(kind) ? header : "footer".equals(kind) ? footer : null;
				if (story != null) {
					story.text.append(story.text.length() > 0 ? "\r" : "").append(meta.group(2));
				} else if ("bookmark".equals(kind)) {
					marks.add(meta.group(2).split(" "));
				} else {
					pictures.add(new String[] {kind.substring(8), meta.group(2)});
				}
			}
			Matcher table = Pattern.compile("\\[table\\]\n(.*?)\n\\[/table\\]", Pattern.DOTALL).matcher(all);
			List<Integer> anchors = new ArrayList<Integer>();
			List<List<List<String>>> grids = new ArrayList<List<List<String>>>();
			for (; table.find(at); at = table.end()) {
				main.text.append(all, at, table.start());
				anchors.add(main.text.length());
				main.text.append(TABLE);
				List<List<String>> grid = new ArrayList<List<String>>();
				for (String row : table.group(1).split("\n", -1)) {
					grid.add(new ArrayList<String>(java.util.Arrays.asList(row.split("\t", -1))));
				}
				grids.add(grid);
			}
			main.text.append(all.substring(at));
			for (int i = 0; i < main.text.length(); i++) {
				if (main.text.charAt(i) == '\n') {
					main.text.setCharAt(i, '\r');
				}
			}
			for (int i = 0; i < anchors.size(); i++) {
				tables.add(new Table(this, anchors.get(i), grids.get(i)));
			}
			for (String[] mark : marks) {
				bookmarks.put(mark[0], new Rng(main, Integer.parseInt(mark[1]), Integer.parseInt(mark[2])));
			}
		}
	}

	/** ActiveWindow, and its ActivePane: both answer View, whose SeekView moves the selection. */
	static class Window extends Dispatch {
		private final Doc doc;
		private final Dispatch view = new Dispatch() {
			public Object dispatch(String name, int flags, Object[] args) {
				if ("seekview".equals(name) && flags == Put) {
					doc.selection.seek(num(args, 0, 0));
				}
				return super.dispatch(name, flags, args);
			}
		};

		Window(Doc doc) {
			this.doc = doc;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("view".equals(name)) {
				return view;
			} else if ("activepane".equals(name)) {
				return this;
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class HeaderFooter extends Dispatch {
		private final Story story;

		HeaderFooter(Story story) {
			this.story = story;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("range".equals(name)) {
				return new Rng(story, 0, story.text.length());
			} else if ("shapes".equals(name) || "inlineshapes".equals(name)) {
				return new Shapes(story.doc, story.name);
			}
			return super.dispatch(name, flags, args);
		}
	}

	/** Pictures of one story: AddPicture records the path; Width and Height are read from the image. */
	static class Shapes extends Dispatch {
		private final Doc doc;
		private final String where;

		Shapes(Doc doc, String where) {
			this.doc = doc;
			this.where = where;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			List<String[]> mine = new ArrayList<String[]>();
			for (String[] picture : doc.pictures) {
				if (picture[0].equals(where)) {
					mine.add(picture);
				}
			}
			if ("addpicture".equals(name)) {
				String path = str(args, 0, null);
				doc.pictures.add(new String[] {where, path});
				return picture(path);
			} else if ("count".equals(name)) {
				return mine.size();
			} else if ("item".equals(name)) {
				int index = num(args, 0, 1);
				if (index < 1 || index > mine.size()) {
					throw new ComFailException("The requested member of the collection does not exist.");
				}
				return picture(mine.get(index - 1)[1]);
			}
			return super.dispatch(name, flags, args);
		}

		private static Dispatch picture(String path) {
			BufferedImage image;
			try {
				image = ImageIO.read(Drives.existing(path));
			} catch (IOException e) {
				throw new ComFailException("Can't read the picture " + path, e);
			}
			if (image == null) {
				throw new ComFailException("Not a picture: " + path);
			}
			Dispatch picture = new Dispatch();
			Dispatch.put(picture, "Width", image.getWidth() * 0.75f);
			Dispatch.put(picture, "Height", image.getHeight() * 0.75f);
			return picture;
		}
	}

	static class Paragraphs extends Dispatch {
		private final Story story;

		Paragraphs(Story story) {
			this.story = story;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			String[] paragraphs = story.text.toString().split("\r", -1);
			if ("count".equals(name)) {
				return paragraphs.length;
			} else if ("item".equals(name)) {
				int index = num(args, 0, 1);
				if (index < 1 || index > paragraphs.length) {
					throw new ComFailException("The requested member of the collection does not exist.");
				}
				int s = 0;
				for (int i = 1; i < index; i++) {
					s += paragraphs[i - 1].length() + 1;
				}
				final Rng range = new Rng(story, s, s + paragraphs[index - 1].length() + 1);
				return new Dispatch() {
					public Object dispatch(String member, int kind, Object[] values) {
						return "range".equals(member) ? range : super.dispatch(member, kind, values);
					}
				};
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Bookmarks extends Dispatch {
		private final Doc doc;

		Bookmarks(Doc doc) {
			this.doc = doc;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("add".equals(name)) {
				Rng at = (Rng) args[1];
				doc.bookmarks.put(str(args, 0, null), new Rng(at.story, at.start, at.end));
				return new Bookmark(doc, str(args, 0, null));
			} else if ("exists".equals(name)) {
				return doc.bookmarks.containsKey(str(args, 0, ""));
			} else if ("count".equals(name)) {
				return doc.bookmarks.size();
			} else if ("item".equals(name)) {
				String key = args[0] instanceof Number && num(args, 0, 0) >= 1 && num(args, 0, 0) <= doc.bookmarks.size()
					? new ArrayList<String>(doc.bookmarks.keySet()).get(num(args, 0, 0) - 1) : str(args, 0, "");
				if (!doc.bookmarks.containsKey(key)) {
					throw new ComFailException("The requested member of the collection does not exist.");
				}
				return new Bookmark(doc, key);
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Bookmark extends Dispatch {
		private final Doc doc;
		private final String name;

		Bookmark(Doc doc, String name) {
			this.doc = doc;
			this.name = name;
		}

		public Object dispatch(String member, int flags, Object[] args) {
			if ("range".equals(member)) {
				return doc.bookmarks.get(name);
			} else if ("name".equals(member)) {
				return name;
			} else if ("delete".equals(member)) {
				Rng range = doc.bookmarks.remove(name);
				range.story.ranges.remove(range);
				return null;
			}
			return super.dispatch(member, flags, args);
		}
	}

	/** Hyperlinks.Add(anchor, address, subAddress, screenTip, textToDisplay) puts the text shown at the anchor. */
	static class Hyperlinks extends Dispatch {
		public Object dispatch(String name, int flags, Object[] args) {
			if ("add".equals(name)) {
				String shown = str(args, 4, "");
				shown = shown.length() > 0 ? shown : str(args, 1, "").length() > 0 ? str(args, 1, "") : str(args, 2, "");
				((Rng) args[0]).replace(shown);
				Dispatch link = new Dispatch();
				Dispatch.put(link, "Address", str(args, 1, ""));
				Dispatch.put(link, "SubAddress", str(args, 2, ""));
				return link;
			}
			return super.dispatch(name, flags, args);
		}
	}

	/** TablesOfContents.Add(range, useHeadingStyles, upper, lower, ...) puts the TOC field code at the range. */
	static class TablesOfContents extends Dispatch {
		public Object dispatch(String name, int flags, Object[] args) {
			if ("add".equals(name)) {
				((Rng) args[0]).replace("TOC \\o \"" + num(args, 2, 1) + "-" + num(args, 3, 9) + "\"");
				return new Dispatch();
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Tables extends Dispatch {
		private final Doc doc;

		Tables(Doc doc) {
			this.doc = doc;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			List<Table> tables = doc.tables();
			if ("count".equals(name)) {
				return tables.size();
			} else if ("item".equals(name)) {
				int index = num(args, 0, 1);
				if (index < 1 || index > tables.size()) {
					throw new ComFailException("The requested member of the collection does not exist.");
				}
				return tables.get(index - 1);
			} else if ("add".equals(name)) {
				if (!(args[0] instanceof Rng) || ((Rng) args[0]).story != doc.main) {
					throw new ComFailException("Tables are only added to the main text, not to a cell or a header.");
				}
				Rng at = (Rng) args[0];
				int s = at.start;
				boolean here = doc.selection.story == doc.main && doc.selection.start == s;
				String t = doc.main.block(s, at.end, String.valueOf(TABLE));
				doc.main.replace(s, at.end, t);
				List<List<String>> grid = new ArrayList<List<String>>();
				for (int r = 0; r < num(args, 1, 1); r++) {
					grid.add(new ArrayList<String>(Collections.nCopies(num(args, 2, 1), "")));
				}
				Table table = new Table(doc, s + t.indexOf(TABLE), grid);
				doc.tables.add(table);
				if (here) {
					doc.selection.enter(table.rows.get(0).get(0));
					doc.selection.whole = false;
				}
				return table;
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Table extends Dispatch {
		final Doc doc;
		final Rng anchor;
		final List<List<Cell>> rows = new ArrayList<List<Cell>>();

		Table(Doc doc, int at, List<List<String>> grid) {
			this.doc = doc;
			anchor = new Rng(doc.main, at, at + 1);
			for (List<String> line : grid) {
				List<Cell> row = new ArrayList<Cell>();
				for (String text : line) {
					row.add(new Cell(this, text));
				}
				rows.add(row);
			}
		}

		List<List<String>> grid() {
			List<List<String>> grid = new ArrayList<List<String>>();
			for (List<Cell> row : rows) {
				List<String> line = new ArrayList<String>();
				for (Cell cell : row) {
					line.add(cell.covered ? "" : cell.text);
				}
				grid.add(line);
			}
			return grid;
		}

		int columns() {
			int count = 0;
			for (List<Cell> row : rows) {
				count = Math.max(count, row.size());
			}
			return count;
		}

		Cell cell(int r, int c) {
			if (r < 1 || r > rows.size() || c < 1 || c > rows.get(r - 1).size() || rows.get(r - 1).get(c - 1).covered) {
				throw new ComFailException("The requested member of the collection does not exist.");
			}
			return rows.get(r - 1).get(c - 1);
		}

		/** Joins the cells from a to b into a; their texts become paragraphs of a. */
		void merge(Cell a, Cell b) {
			int[] pa = find(a);
			int[] pb = find(b);
			int r1 = Math.min(pa[0], pb[0]);
			int r2 = Math.max(pa[0], pb[0]);
			int c1 = Math.min(pa[1], pb[1]);
			int c2 = Math.max(pa[1], pb[1]);
			Cell keep = rows.get(r1).get(c1);
			StringBuilder text = new StringBuilder();
			for (int r = r1; r <= r2; r++) {
				List<Cell> row = rows.get(r);
				for (int c = Math.min(c2, row.size() - 1); c >= c1; c--) {
					Cell cell = row.get(c);
					if (!cell.covered && cell.text.length() > 0) {
						text.insert(0, "\r" + cell.text);
					}
					if (r > r1 && c == c1) {
						cell.covered = true;
					} else if (cell != keep) {
						row.remove(c);
					}
				}
			}
			keep.text = text.length() > 0 ? text.substring(1) : "";
		}

		private int[] find(Cell cell) {
			for (int r = 0; r < rows.size(); r++) {
				int c = rows.get(r).indexOf(cell);
				if (c >= 0 && !cell.covered) {
					return new int[] {r, c};
				}
			}
			throw new ComFailException("The cell is no longer in the table.");
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("cell".equals(name)) {
				return cell(num(args, 0, 1), num(args, 1, 1));
			} else if ("rows".equals(name)) {
				return new Lines(this, true);
			} else if ("columns".equals(name)) {
				return new Lines(this, false);
			} else if ("range".equals(name)) {
				return new Rng(doc.main, anchor.start, anchor.end);
			}
			return super.dispatch(name, flags, args);
		}
	}

	/** Rows or Columns of a table: Count, Item, First, Last, Add([before]); a row has Cells.Count. */
	static class Lines extends Dispatch {
		private final Table table;
		private final boolean rows;

		Lines(Table table, boolean rows) {
			this.table = table;
			this.rows = rows;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			int count = rows ? table.rows.size() : table.columns();
			if ("count".equals(name)) {
				return count;
			} else if ("item".equals(name) || "first".equals(name) || "last".equals(name)) {
				int index = "item".equals(name) ? num(args, 0, 1) : "first".equals(name) ? 1 : count;
				if (index < 1 || index > count) {
					throw new ComFailException("The requested member of the collection does not exist.");
				}
				return new Line(table, rows ? table.rows.get(index - 1) : null, index);
			} else if ("add".equals(name)) {
				int before = args.length > 0 && args[0] instanceof Line ? ((Line) args[0]).index() - 1 : count;
				if (rows) {
					List<Cell> row = new ArrayList<Cell>();
					for (int c = 0; c < table.columns(); c++) {
						row.add(new Cell(table, ""));
					}
					table.rows.add(before, row);
					return new Line(table, row, before + 1);
				}
				for (List<Cell> row : table.rows) {
					row.add(Math.min(before, row.size()), new Cell(table, ""));
				}
				return new Line(table, null, before + 1);
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Line extends Dispatch {
		private final Table table;
		private final List<Cell> row;
		private final int column;

		Line(Table table, List<Cell> row, int index) {
			this.table = table;
			this.row = row;
			this.column = index;
		}

		int index() {
			return row == null ? column : table.rows.indexOf(row) + 1;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("cells".equals(name) && row != null) {
				return new Dispatch() {
					public Object dispatch(String member, int kind, Object[] values) {
						return "count".equals(member) ? row.size() : super.dispatch(member, kind, values);
					}
				};
			}
			return super.dispatch(name, flags, args);
		}
	}

	static class Cell extends Dispatch {
		final Table table;
		String text;
		boolean covered;

		Cell(Table table, String text) {
			this.table = table;
			this.text = text;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("range".equals(name)) {
				return new CellRange(this);
			} else if ("select".equals(name)) {
				table.doc.selection.enter(this);
				return null;
			} else if ("merge".equals(name)) {
				table.merge(this, (Cell) args[0]);
				return null;
			}
			return super.dispatch(name, flags, args);
		}
	}

	/** The range of one cell: its Text ends with the end-of-cell mark "\r\u0007". */
	static class CellRange extends Dispatch {
		private final Cell cell;

		CellRange(Cell cell) {
			this.cell = cell;
		}

		public Object dispatch(String name, int flags, Object[] args) {
			if ("text".equals(name)) {
				if (flags == Put) {
					cell.text = str(args, 0, "");
					return null;
				}
				return cell.text + "\r\u0007";
			} else if ("select".equals(name)) {
				cell.table.doc.selection.enter(cell);
				return null;
			} else if ("copy".equals(name)) {
				Clipboard.set(cell.text, new ArrayList<List<List<String>>>());
				return null;
			}
			return super.dispatch(name, flags, args);
		}
	}
}
