/*
 * Keeps one shared DatabaseUtil over a DBHelper and uses it to read and write two school lists,
 * SEARCH_HISTORY and UNION_SEARCH_HISTORY, each keyed by search_Id with search_Name and
 * search_Image columns. getInstance creates the object lazily; destory or onDestory drop the
 * shared reference and close the helper, so the next getInstance builds a fresh helper. Each add,
 * update, delete and search method opens its own database handle from the helper and closes it
 * before returning, and most failures are printed or logged rather than thrown, with -1 or null
 * returned instead.
 */
package com.peldenix.parents.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库处理的Tools
 */
public class DatabaseUtil {
	private static final String TAG = "DatabaseUtil";
	/**
	 * Set by getInstance and cleared by deleteInstance, both synchronized on the class.
	 */
	private static DatabaseUtil instance = null;
	/**
	 * Set to null by onDestory, after which methods on this same object can no longer reach the
	 * database.
	 */
	private DBHelper dbHelper;

	/**
	 * 获得数据库
	 **/
	public static synchronized DatabaseUtil getInstance(Context c) {
		// The Context is used only on first creation; later calls return the existing object
		// whatever Context they pass.
		if (instance == null) {
			instance = new DatabaseUtil(c);

		}
		return instance;
	}

	private DatabaseUtil(Context c) {
		dbHelper = new DBHelper(c);
	}

	public static void destory() {
		if (instance != null) {
			instance.onDestory();

		}
	}

	private static synchronized void deleteInstance() {
		instance = null;
	}

	/**
	 * 关闭Help
	 */
	public void onDestory() {
		// Clearing the shared reference first means a getInstance call from here on builds a new
		// helper instead of returning this object whose helper is being closed.
		deleteInstance();
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	/**
	 * 检查指定表，指定列是否存在
	 * 
	 * @return true：存在；false：不存在
	 */
	public boolean checkColumnExist(String tableName, String columnName) {

		boolean flag = false;

		Cursor cursor = null;
		try {

			// Returns false without querying once onDestory has closed the helper.
			if(dbHelper!=null&&dbHelper.getDatabase(false)!=null){
				// LIMIT 0 returns no rows, but the cursor still carries the table's column names,
				// so getColumnIndex can answer without reading data; asking for search_Name on
				// SEARCH_HISTORY gives an index other than -1 when that column exists.
				cursor = dbHelper.getDatabase(false).rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
				if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
					flag = true;
				}else{
					flag = false;
				}
			}
		} catch (Exception e) {
			
			// A query error, such as a table that does not exist, is logged and leaves flag false.
			LogUtil.e(TAG, "checkColumnExists1..." + e.getMessage());
		} finally {
			
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return flag;
	}

	/**
	 * 更新学校信息
	 */
	public int updateSearchHistory(SchoolBean school){
		// Stays -1 if opening the database or the update fails; otherwise it is the number of rows
		// changed, 0 when no row has that search_Id.
		int result = -1;
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			// 开启事务
			db.beginTransaction();
			ContentValues cValues = new ContentValues();

			cValues.put("search_Name", school.getShcoolName());
			cValues.put("search_Image", school.getLogoUrl());
			// getId()+"" turns a null id into the text "null", which then matches only a row
			// stored with that text.
			result = db.update("SEARCH_HISTORY", cValues, "search_Id=?", new String[]{school.getId()+""});
			//提交事务
		    db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		finally
		{
			// 结束事务
			if (db != null)
			{
				// If setTransactionSuccessful did not run, endTransaction rolls the update back;
				// db stays null when getWritableDatabase itself failed, so no transaction is
				// ended.
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 根据id删除学校记录
	 * @param schoolId 学校id
	 */
	public int deleteSearchHistoryById(String schoolId){
		int result = -1;
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			// Returns the number of rows removed, 0 when the id is absent; this single statement
			// runs without a transaction.
			result = db.delete("SEARCH_HISTORY",  "search_Id=?", new String[]{schoolId+""});
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 添加学校到学校搜索记录
	 * @param school 需要添加记录的学校
	 */
	public int addSearchHistory(SchoolBean school){
		int result = -1;
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			// 开启事务
			db.beginTransaction();
			ContentValues cValues = new ContentValues();

			cValues.put("search_Id", school.getId());
			cValues.put("search_Name", school.getShcoolName());
			cValues.put("search_Image", school.getLogoUrl());
			// insert returns the new row id, or -1 when SQLite rejects the row, narrowed here to
			// int.
			result = (int) db.insert("SEARCH_HISTORY", null, cValues);
			//提交事务
		    db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		finally
		{
			// 结束事务
			if (db != null)
			{
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 根据id查询学校搜索记录
	 * @param schoolId 学校id
	 * @return 该学校搜索记录的对象封装
	 */
	public SchoolBean searchSearchHistoryById(String schoolId){
		SchoolBean school = null;
		// Opened before the try, so a failure here reaches the caller instead of yielding null.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try
		{
			cursor = db.query("SEARCH_HISTORY", new String[]{"search_Id", "search_Name", "search_Image"} , "search_Id=?", new String[]{schoolId}, null, null, null);
			// Returns null when no row matches; with several matches only the first is read.
			if (cursor.getCount() > 0)
			{
				school = new SchoolBean();
				if (cursor.moveToNext())
				{
					school.setId(cursor.getString(0));
					school.setShcoolName(cursor.getString(1));
					school.setLogoUrl(cursor.getString(2));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
		}
		return school;
	}
	
	/**
	 * 查询学校搜索历史记录
	 * @return 该用户的学校搜索历史记录
	 */
	public List<SchoolBean> getSearchHistory(){
		// Stays null, not an empty list, when the table is empty or the query fails, so callers
		// must check for null.
		List<SchoolBean> schoolList = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try
		{
			// No ORDER BY is given, so rows come back in whatever order SQLite returns them.
			cursor = db.query("SEARCH_HISTORY", new String[]{"search_Id", "search_Name", "search_Image"} , null, null, null, null, null);
			if (cursor.getCount() > 0)
			{
				schoolList = new ArrayList<SchoolBean>();
				while (cursor.moveToNext())
				{
					SchoolBean school = new SchoolBean();
					school.setId(cursor.getString(0));
					school.setShcoolName(cursor.getString(1));
					school.setLogoUrl(cursor.getString(2));
					schoolList.add(school);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
		}
		return schoolList;
	}
	
	/**
	 * 更新联合搜索历史记录
	 * @param school 联合搜索的结果
	 */
	public int updateUnionSearchHistory(SchoolBean school){
		int result = -1;
		SQLiteDatabase db = null;
		try
		{
			
			db = dbHelper.getWritableDatabase();
			// 开启事务
			db.beginTransaction();
			ContentValues cValues = new ContentValues();

			cValues.put("search_Name", school.getShcoolName());
			cValues.put("search_Image", school.getLogoUrl());
			// Rows are matched on search_Id and the id is not among the changed values, so only
			// the name and image change; the result is the changed row count, or -1 on failure.
			result = db.update("UNION_SEARCH_HISTORY", cValues, "search_Id=?", new String[]{school.getId()+""});
			//提交事务
		    db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		finally
		{
			// 结束事务
			if (db != null)
			{
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 删除联合搜索历史记录
	 * @param schoolId 需要删除的联合搜索历史
	 */
	public int deleteUnionSearchHistoryById(String schoolId){
		int result = -1;
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			// Removes every UNION_SEARCH_HISTORY row with this search_Id and returns how many
			// went, or -1 if the database could not be opened or the delete failed.
			result = db.delete("UNION_SEARCH_HISTORY",  "search_Id=?", new String[]{schoolId+""});
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 添加联合搜索记录
	 */
	public int addUnionSearchHistory(SchoolBean school){
		int result = -1;
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			// 开启事务
			db.beginTransaction();
			ContentValues cValues = new ContentValues();

			cValues.put("search_Id", school.getId());
			cValues.put("search_Name", school.getShcoolName());
			cValues.put("search_Image", school.getLogoUrl());
			// New row id, or -1 when insert rejects the row; a failure before
			// setTransactionSuccessful leaves the transaction to roll back in finally.
			result = (int) db.insert("UNION_SEARCH_HISTORY", null, cValues);
			//提交事务
		    db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		finally
		{
			// 结束事务
			if (db != null)
			{
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 查询联合搜索记录
	 * @param schoolId id
	 */
	public SchoolBean searchUnionSearchHistoryById(String schoolId){
		SchoolBean school = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try
		{
			cursor = db.query("UNION_SEARCH_HISTORY", new String[]{"search_Id", "search_Name", "search_Image"} , "search_Id=?", new String[]{schoolId}, null, null, null);
			// Returns null when nothing matches; only the first matching row is copied.
			if (cursor.getCount() > 0)
			{
				school = new SchoolBean();
				if (cursor.moveToNext())
				{
					school.setId(cursor.getString(0));
					school.setShcoolName(cursor.getString(1));
					school.setLogoUrl(cursor.getString(2));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
		}
		return school;
	}
	
	/**
	 * 查询联合搜索历史记录
	 */
	public List<SchoolBean> getUnionSearchHistory(){
		List<SchoolBean> schoolList = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try
		{
			cursor = db.query("UNION_SEARCH_HISTORY", new String[]{"search_Id", "search_Name", "search_Image"} , null, null, null, null, null);
			if (cursor.getCount() > 0)
			{
                // Created only when rows exist, so an empty table returns null rather than an
                // empty list.
                schoolList = new ArrayList<SchoolBean>();
				while (cursor.moveToNext())
				{
					SchoolBean school = new SchoolBean();
					school.setId(cursor.getString(0));
					school.setShcoolName(cursor.getString(1));
					school.setLogoUrl(cursor.getString(2));
					schoolList.add(school);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
		}
		return schoolList;
	}
}
