-- Tables that no entity maps; the entities' tables are made by Hibernate before this runs.
CREATE TABLE IF NOT EXISTS wm_approval_request_event (
    EVENT_ID VARCHAR(64) PRIMARY KEY,
    EVENT_SPEC_ID VARCHAR(64),
    WORK_ORG_ROLE_ID VARCHAR(64),
    WORK_EMPLOYEE_ROLE_ID VARCHAR(64),
    CHAR_VALUE_SET TEXT,
    CREATE_DATE DATETIME
);
CREATE TABLE IF NOT EXISTS user_employee (
    ID VARCHAR(64) PRIMARY KEY,
    CODE VARCHAR(64),
    NAME VARCHAR(255)
);
