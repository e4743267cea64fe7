/*
 * Runs against the deployed web application through WebTestSupport. It writes one matching and one
 * non-matching text file into a folder, builds an index of that folder through fileIndex.action,
 * then searches through fileSearch.action. Only the matching file's full path should be listed.
 */
package com.ixsarix.example.searcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsarix.WebTestSupport;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class SearcherIT {

	@Test
	public void indexesAFolderThenListsTheMatchingPaths() throws Exception {
		// An absolute path is used because it is sent to the server and compared with the full
		// paths the search page lists.
		File dir = new File("target/searcher-it").getAbsoluteFile();
		dir.mkdirs();
		Files.write(new File(dir, "hit.txt").toPath(), "webword 网页检索".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "miss.txt").toPath(), "nothing here".getBytes(StandardCharsets.UTF_8));

		// a failed build (no folder given: 500) must not keep later builds from the index folder
		WebTestSupport.get("/example/searcher/fileIndex.action");
		// The folder path is URL-encoded because it contains separators and possibly spaces.
		String page = WebTestSupport.get("/example/searcher/fileIndex.action?dirPath="
				+ URLEncoder.encode(dir.getPath(), "UTF-8"));
		// A successful build reports the time it took, which is what this text checks.
		assertTrue(page, page.contains("用时"));

		page = WebTestSupport.get("/example/searcher/fileSearch.action?searchContent="
				+ URLEncoder.encode("网页", "UTF-8"));
		assertTrue(page, page.contains(new File(dir, "hit.txt").getPath()));
		assertFalse(page, page.contains("miss.txt"));
	}
}
