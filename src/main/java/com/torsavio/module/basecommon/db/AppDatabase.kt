/*
 * Defines the Room database for the two entity tables and hands out their DAOs. A companion builds
 * one shared instance on first use and caches it in a volatile field. Double-checked locking makes
 * concurrent first calls build it only once.
 */
package com.torsavio.module.basecommon.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.entity.TcpMsgEntity

@Database(
    entities = [MessageEntity::class, TcpMsgEntity::class],
    version = 1
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao

    abstract fun tcpMsgDao(): TcpMsgDao

    companion object AppDatabaseProvider {

        private const val DATABASE_NAME: String = "app.db"

        @Volatile
        private var instance: AppDatabase? = null

        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                DATABASE_NAME
            )
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getDatabase(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
