/*
 * Opens the app database through its open helper and reads sqlite_master to check that exactly the
 * two message tables beginning with t_ exist.
 */
package com.torsavio.module.basecommon.db

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    @Test
    fun opensWithItsTables() {
        val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
        val tables = mutableListOf<String>()
        // In LIKE, an underscore matches any single character, so "t_%" matches every name of two
        // or more characters starting with t. ORDER BY fixes the order the list comparison needs,
        // and use closes the cursor.
        db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE ? ORDER BY name", arrayOf("t_%")).use {
            while (it.moveToNext()) tables.add(it.getString(0))
        }
        assertEquals(listOf("t_push_message", "t_tcp_message"), tables)
    }
}
