/*
 * Wraps an OSCache GeneralCacheAdministrator and hands out one shared wrapper per configuration
 * key. The wrappers live in a static map that is only touched inside the two synchronized
 * getInstance methods. Callers first obtain an instance, then store entries with put (optionally
 * tagged with groups) and read them with get. Entries are evicted by key, by group, by creation
 * time or all at once. A missing or stale entry on read surfaces as CacheException, after the
 * pending OSCache update for that key is cancelled.
 */
package com.ixsarix.common.cache;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.prop.PropFileManager;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 类描述：OSCache项目Cache管理器<br>
 * 类名称：CacheManager<br>
 */
public class CacheManager implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Maps a configuration key to its manager. The default instance is stored under
	 * DEFAULT_CONF_PATH, so getInstance("oscache.properties") returns the default instance if that
	 * one was created first, and getInstance() returns the properties-built one if it came first.
	 */
	private static Map<String, CacheManager> cacheMap = new HashMap<String, CacheManager>();

	/**
	 * Set once by a constructor; every cache operation below delegates to it.
	 */
	private GeneralCacheAdministrator cache = null;

	private static final String DEFAULT_CONF_PATH = "oscache.properties";

	/**
	 * 取得一个CacheManager实例<br>
	 * 如果没有定义参数文件，则默认使用DEFAULT_CONF_PATH配置文件<br>
	 * 
	 * @return
	 */
	public synchronized static CacheManager getInstance() {
		// The default manager uses the administrator's no-argument constructor, so the
		// configuration path serves here only as its map key.
		CacheManager manager = getCacheManager(CacheManager.DEFAULT_CONF_PATH);
		if (manager == null) {
			manager = new CacheManager();
			cacheMap.put(CacheManager.DEFAULT_CONF_PATH, manager);
		}
		return manager;
	}

	/**
	 * 根据指定的Properties配置文件取得CacheManager的操作对象实例
	 * 
	 * @param propertiesPath
	 *            cache配置文件
	 * @return
	 */
	public synchronized static CacheManager getInstance(String propertiesPath) {
		CacheManager manager = getCacheManager(propertiesPath);
		if (manager == null) {
			PropFileManager propFileManager = FileFactory.getPropFileManager();
			Properties prop = propFileManager.load(propertiesPath);
			// When no properties come back, nothing is put into the map, so a later call with the
			// same path tries the load again.
			if (prop == null) {
				throw new CacheException("\u672a\u627e\u5230cache\u914d\u7f6e\u6587\u4ef6");
			}
			manager = new CacheManager(prop);
			cacheMap.put(propertiesPath, manager);
		}
		return manager;
	}

	/**
	 * Returns null for an unknown key, which both callers read as "not yet created".
	 */
	private static CacheManager getCacheManager(String key) {
		if (cacheMap != null) {
			return cacheMap.get(key);
		}
		return null;
	}

	private CacheManager() {
		this.cache = new GeneralCacheAdministrator();
	}

	private CacheManager(Properties prop) {
		this.cache = new GeneralCacheAdministrator(prop);
	}

	/**
	 * 保存一个对象至cache，没有组分类<br>
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            对象
	 */
	public void put(String key, Object value) {
		this.cache.putInCache(key, value);
	}

	/**
	 * 保存一个对象至有分类的cache中<br>
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            对象
	 * @param groups
	 *            组
	 */
	public void put(String key, Object value, String[] groups) {
		// Each name in groups tags the entry, so removeGroup with any one of those names evicts
		// it.
		this.cache.putInCache(key, value, groups);
	}

	/**
	 * 移除一个cache对象
	 * 
	 * @param key
	 */
	public void remove(String key) {
		this.cache.flushEntry(key);
	}

	/**
	 * 移除创建时间小于等于指定时间的所有的cache对象
	 * 
	 * @param date
	 *            指定的时间，小于此date的对象将从cache中删除
	 */
	public void removeAll(Date date) {
		this.cache.flushAll(date);
	}

	/**
	 * 按组范围移除所有的有此组分类的cache对象
	 * 
	 * @param group
	 *            组
	 */
	public void removeGroup(String group) {
		this.cache.flushGroup(group);
	}

	/**
	 * 刷新整个缓存 把缓存中的所有对象都移除
	 */
	public void removeAll() {
		this.cache.flushAll();
	}

	/**
	 * 根据key在cache中取得一个对象，如果此对象存在时长超过refreshPeriod，将抛出一个CacheException异常<br>
	 * 以提示调用者这个对象需要更新了
	 * 
	 * @param key
	 *            键
	 * @param refreshPeriod
	 *            刷新周期
	 * 
	 * @return Object
	 * @throws CacheException
	 *             异常
	 */
	public Object get(String key, int refreshPeriod) throws CacheException {
		try {
			// OSCache counts refreshPeriod in seconds; an entry older than that, or no entry at
			// all, raises NeedsRefreshException.
			return this.cache.getFromCache(key, refreshPeriod);
		} catch (NeedsRefreshException e) {
			// cancelUpdate releases the update lock OSCache holds on this key after throwing
			// NeedsRefreshException; without it, other threads reading the same key would keep
			// waiting for an update that never comes.
			this.cache.cancelUpdate(key);
			throw new CacheException("\u8b66\u544a\uff1a\u7f13\u5b58\u5bf9\u8c61\u8fc7\u671f\uff0c\u65e0\u6cd5\u83b7\u53d6", e);
		}
	}

	/**
	 * 根据key在cache中取得一个对象<br>
	 * 
	 * @param key
	 *            键
	 * @return Object
	 * @throws CacheException
	 *             异常
	 */
	public Object get(String key) throws CacheException {
		try {
			// Without a refresh period an entry only turns stale once flushed, so a missing or
			// flushed key ends in CacheException.
			return this.cache.getFromCache(key);
		} catch (NeedsRefreshException e) {
			this.cache.cancelUpdate(key);
			throw new CacheException("\u8b66\u544a\uff1a\u7f13\u5b58\u5bf9\u8c61\u8fc7\u671f\uff0c\u65e0\u6cd5\u83b7\u53d6", e);
		}
	}
}
