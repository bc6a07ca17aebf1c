/*
 * Checked exception whose message reports too little free storage for the database.
 */
package com.valnovia.android.sqllite;

public class DataSizeException extends Exception {

    public DataSizeException(String detailMessage) {
        super(detailMessage);
    }

}
