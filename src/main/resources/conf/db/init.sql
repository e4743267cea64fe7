-- Tables of the shared H2 database (jdbc:h2:mem:ixsarix) that no Hibernate mapping creates.
-- Run by every connection URL's INIT=RUNSCRIPT, so each statement must be idempotent.
-- PermissionFilter's data permission query (conf/filter.cfg.xml): users allowed to see /permission/data.jsp.
CREATE TABLE IF NOT EXISTS SYS_USER_DATA (USER_ID VARCHAR(50) PRIMARY KEY);
MERGE INTO SYS_USER_DATA (USER_ID) KEY (USER_ID) VALUES ('u1'), ('O''Brien');
-- Users of each role, read by the workflow's RoleActorParser (actor.parsers.xml).
CREATE TABLE IF NOT EXISTS WF_ROLE_USER(ROLE_CODE VARCHAR(50) NOT NULL, USER_ID VARCHAR(50) NOT NULL, PRIMARY KEY(ROLE_CODE, USER_ID));
MERGE INTO WF_ROLE_USER KEY(ROLE_CODE, USER_ID) VALUES('00001', 'admin'), ('00001', 'ann'), ('STOCK_UNIT', 'ben');

-- Search: the demo table of the database index (conf/search.cfg.xml) and the instant prompt, and the index change log.
CREATE TABLE IF NOT EXISTS DEMO_CITY (ID VARCHAR(20) PRIMARY KEY, NAME VARCHAR(100), INTRO VARCHAR(400));
MERGE INTO DEMO_CITY KEY(ID) VALUES ('1', '北京', '中国的首都，历史文化名城');
MERGE INTO DEMO_CITY KEY(ID) VALUES ('2', '上海', '中国最大的经济中心城市');
MERGE INTO DEMO_CITY KEY(ID) VALUES ('3', 'Beijing Road', 'a shopping street in Guangzhou');
MERGE INTO DEMO_CITY KEY(ID) VALUES ('4', 'Shanghai Tower', 'the tallest building in Shanghai');
MERGE INTO DEMO_CITY KEY(ID) VALUES ('5', '深圳', '改革开放的窗口城市');
CREATE TABLE IF NOT EXISTS SM_T_LUCENE_TASK (ID IDENTITY PRIMARY KEY, BUSINESS_ID VARCHAR(50), BUSINESS_TABLE VARCHAR(50), FINISH_STATUS INT DEFAULT 0, INDEX_DO INT);

-- report: the table of the Jasper demo template (WEB-INF/report/demo.jrxml)
CREATE TABLE IF NOT EXISTS REPORT_DEMO (NAME VARCHAR(50) PRIMARY KEY, AMOUNT INT);
MERGE INTO REPORT_DEMO (NAME, AMOUNT) KEY (NAME) VALUES ('apple', 12), ('pear', 30), ('plum', 7);
