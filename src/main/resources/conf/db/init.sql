-- Tables of the shared H2 database (jdbc:h2:mem:ixsarix) that no Hibernate mapping creates.
-- Run by every connection URL's INIT=RUNSCRIPT, so each statement must be idempotent.
-- PermissionFilter's data permission query (conf/filter.cfg.xml): users allowed to see /permission/data.jsp.
CREATE TABLE IF NOT EXISTS SYS_USER_DATA (USER_ID VARCHAR(50) PRIMARY KEY);
MERGE INTO SYS_USER_DATA (USER_ID) KEY (USER_ID) VALUES ('u1');
-- Users of each role, read by the workflow's RoleActorParser (actor.parsers.xml).
CREATE TABLE IF NOT EXISTS WF_ROLE_USER(ROLE_CODE VARCHAR(50) NOT NULL, USER_ID VARCHAR(50) NOT NULL, PRIMARY KEY(ROLE_CODE, USER_ID));
MERGE INTO WF_ROLE_USER KEY(ROLE_CODE, USER_ID) VALUES('00001', 'admin'), ('00001', 'ann'), ('STOCK_UNIT', 'ben');
