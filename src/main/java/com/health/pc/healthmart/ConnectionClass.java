/*
 * CONN opens a new JDBC connection to ConnectionSource.DBURL on every call; on SQLException it
 * logs and returns null, which callers must check for.
 */
package com.health.pc.healthmart;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens the shop database at ConnectionSource.DBURL.
 */
public class ConnectionClass {

    public Connection CONN() {
        try {
            return DriverManager.getConnection(ConnectionSource.DBURL);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
