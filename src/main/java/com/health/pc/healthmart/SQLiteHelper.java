/*
 * Thin SQLiteOpenHelper over a local database with OrderBooking, OrderList and SignInInfo tables.
 * onCreate and onUpgrade do nothing, so those tables must be created some other way, for example
 * by a CREATE statement passed to queryData, before the insert, delete and query methods run.
 * Inserts bind their values by position through compiled statements. The delete methods and
 * updateQTStatus close the database when they finish, and the next getWritableDatabase or
 * getReadableDatabase call reopens it.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * name, factory and version go straight to SQLiteOpenHelper. A higher version triggers
     * onUpgrade, which changes nothing.
     */
    public SQLiteHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version){
        super(context,name,factory,version);
    }

    /**
     * Runs one statement with no bindings and returns nothing, so it suits schema and bulk
     * statements rather than queries.
     */
    public void queryData(String sql){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public void insertOrderList(int ItemSno, String Item, double RetailPrice, Double SalePrice,
                          int ToOrder, String Unit, String Remarks){
        SQLiteDatabase database = getWritableDatabase();
        // NULL plus seven placeholders means OrderBooking must have exactly eight columns in this
        // order, and its first column must accept NULL.
        String sql = "INSERT INTO OrderBooking VALUES (NULL, ?, ?,?,?,?,?,?)";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();
        // ItemSno and ToOrder are ints bound as doubles, so 5 is sent as 5.0 and stored according
        // to the column's type affinity.
        statement.bindDouble(1,ItemSno);
        // bindString rejects null, so Item, Unit and Remarks must not be null.
        statement.bindString(2,Item);
        statement.bindDouble(3,RetailPrice);
        statement.bindDouble(4,SalePrice);
        statement.bindDouble(5,ToOrder);
        statement.bindString(6,Unit);
        statement.bindString(7,Remarks);
        statement.executeInsert();
    }
    public void insertProductInToOrderList(int ItemSno, String Item, Double RetailPrice, Double SalePrice,
                                int ToOrder, String Unit, double Tax, String Remarks){
        SQLiteDatabase database = getWritableDatabase();
        // Nine values are inserted: NULL, then the eight arguments in order, with Tax coming
        // before Remarks.
        String sql = "INSERT INTO OrderList VALUES (NULL, ?, ?,?,?,?,?,?,?)";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();
        statement.bindDouble(1,ItemSno);
        statement.bindString(2,Item);
        statement.bindDouble(3,RetailPrice);
        statement.bindDouble(4,SalePrice);
        statement.bindDouble(5,ToOrder);
        statement.bindString(6,Unit);
        statement.bindDouble(7,Tax);
        statement.bindString(8,Remarks);
        statement.executeInsert();
    }

    public void InsertSignIn(String CRMId, String AccountName){
        SQLiteDatabase database = getWritableDatabase();
        // SignInInfo needs three columns: an id that takes NULL, then CRMId, then AccountName.
        String sql = "INSERT INTO SignInInfo VALUES (NULL, ?, ?)";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();
        statement.bindString(1,CRMId);
        statement.bindString(2,AccountName);
        statement.executeInsert();
    }
    public void deleteSignIn(){
        SQLiteDatabase database = getWritableDatabase();
        // Every SignInInfo row is removed, so all stored sign-ins are cleared at once.
        database.compileStatement("delete from SignInInfo ").execute();
        database.close();
    }

    public void deleteOrderDetailProduct(int itemSno,int OrderId,int DetailId){
        SQLiteDatabase database = getWritableDatabase();
        // Deletes every OrderBooking row with a matching ItemSno, duplicates included. The number
        // is compared as quoted text, which SQLite converts according to the column's affinity.
        database.compileStatement("delete from OrderBooking where ItemSno='"+itemSno+"'").execute();
        database.close();
    }

    public void deleteProductFromOrderList(int itemSno){
        SQLiteDatabase database = getWritableDatabase();
        // Deletes every OrderList row with this ItemSno, so two rows for the same item both go.
        database.compileStatement("delete from OrderList where ItemSno='"+itemSno+"'").execute();
        database.close();
    }
    /**
     * Clears the Name of the OrderBooking row whose Id is DetailId. The local table has no order
     * id column, so OrderId is not used.
     */
    public void updateQTStatus(String OrderId,int DetailId){
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE OrderBooking SET Name = '' WHERE Id = ?");
        statement.bindLong(1,DetailId);
        statement.execute();
        database.close();
    }
    /**
     * The database stays open here because the returned cursor reads from it, and the caller must
     * close the cursor.
     */
    public Cursor getData(String sql){
        SQLiteDatabase database = getReadableDatabase();
        return database.rawQuery(sql,null);
    }
}
