-- Tables of the shared H2 database (jdbc:h2:mem:ixsarix) that no Hibernate mapping creates.
-- Run by every connection URL's INIT=RUNSCRIPT, so each statement must be idempotent.

-- report: the table of the Jasper demo template (WEB-INF/report/demo.jrxml)
CREATE TABLE IF NOT EXISTS REPORT_DEMO (NAME VARCHAR(50) PRIMARY KEY, AMOUNT INT);
MERGE INTO REPORT_DEMO (NAME, AMOUNT) KEY (NAME) VALUES ('apple', 12), ('pear', 30), ('plum', 7);
