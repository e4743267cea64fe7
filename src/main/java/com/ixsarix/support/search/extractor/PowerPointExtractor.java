/*
 * Pulls text from legacy PowerPoint files by reading the OLE2 container with POIFS and listening
 * for the stream named "PowerPoint Document". The listener scans that stream for text records and
 * appends their payloads to a buffer held by the single shared instance. getContent resets the
 * buffer, registers itself, reads, then decodes the bytes with the platform default charset; it is
 * synchronized because that buffer is instance state.
 */
package com.ixsarix.support.search.extractor;

import com.ixsarix.support.search.exception.SearchException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.poi.poifs.eventfilesystem.POIFSReader;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.util.LittleEndian;

public class PowerPointExtractor extends AbstractExtractor implements
        POIFSReaderListener {
    static PowerPointExtractor powerPointExtractor = new PowerPointExtractor();

    /**
     * Collects payloads across listener callbacks; its contents mean something only between the
     * reset and toByteArray calls in getContent.
     */
    private ByteArrayOutputStream byteArrayOutputStream = null;

    private PowerPointExtractor() {
        this.byteArrayOutputStream = new ByteArrayOutputStream();
    }

    public final synchronized String getContent(InputStream is) {
        String content = "";
        try {
            // the shared buffer must not carry text from a previous document
            byteArrayOutputStream.reset();
            POIFSReader reader = new POIFSReader();
            reader.registerListener(this);
            reader.read(is);
            content = new String(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            logger.error("抽取文本内容出错！",e);
            throw new SearchException("抽取文本内容出错！",e);
        }
        return content;
    }

    /**
     * Called by POIFSReader for each stream in the file; every stream except the PowerPoint
     * Document one is skipped.
     */
    public void processPOIFSReaderEvent(POIFSReaderEvent poifsReaderEvent) {
        try {
            if (!poifsReaderEvent.getName()
                    .equalsIgnoreCase("PowerPoint Document")) {
                return;
            }
            DocumentInputStream input = poifsReaderEvent.getStream();
            byte[] buffer = new byte[input.available()];
            input.read(buffer, 0, input.available());
            // scan the record stream and copy the payload of each text record (type 4008)
            int i = 0;
            // Each offset i is read as a record header: a little-endian type at i+2 and a size at
            // i+4, with the payload starting at i+8.
            for (; i < buffer.length - 20; i++) {
                long type = LittleEndian.getUShort(buffer, i + 2);
                long size = LittleEndian.getUInt(buffer, i + 4);
                if (type == 4008) {
                    // Ends the scan if the payload would run past the buffer; for example a
                    // 100-byte buffer at i=50 leaves 42 bytes, so size 43 stops it.
                    if (size > buffer.length - (i + 4 + 4)) {
                        break;
                    }
                    // A space (byte 32) separates consecutive payloads.
                    byteArrayOutputStream.write(32);
                    byteArrayOutputStream.write(buffer, i + 4 + 4, (int) size);
                    // Skips the header and payload; the minus one offsets the loop's i++, so i=10
                    // with size 6 next scans 24.
                    i = i + 4 + 4 + (int) size - 1;
                }
            }
        } catch (Exception e) {
            logger.warn("转换PowerPoint文件时出错！",e);
            throw new SearchException("转换PowerPoint文件时出错！", e);
        }
    }
}
