/*
 * Exception type for XML file handling; it extends FileException and mirrors its four message and
 * cause constructors.
 */
package com.ixsarix.common.file.xml;

import com.ixsarix.common.file.FileException;

public class XmlFileException extends FileException {
    
    private static final long serialVersionUID = -8530265159100099773L;

    public XmlFileException() {
        super();
    }

    public XmlFileException(String msg) {
        super(msg);
    }

    public XmlFileException(Throwable cause) {
        super(cause);
    }

    public XmlFileException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
