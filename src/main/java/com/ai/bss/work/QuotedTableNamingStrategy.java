package com.ai.bss.work;

import org.hibernate.boot.model.naming.CamelCaseToUnderscoresNamingStrategy;
import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;

/**
 * Spring's usual naming, except that a quoted table name keeps its case: the given SQL reads some
 * tables by upper-case names, and MariaDB table names are case-sensitive on Linux.
 */
public class QuotedTableNamingStrategy extends CamelCaseToUnderscoresNamingStrategy {
    @Override
    public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        return name.isQuoted() ? name : super.toPhysicalTableName(name, jdbcEnvironment);
    }
}
