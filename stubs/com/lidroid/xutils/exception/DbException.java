// Stand-in for xUtils' database exception (xUtils is replaced here by a small SQLite helper):
// what the stand-in DbUtils throws when a database call fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
