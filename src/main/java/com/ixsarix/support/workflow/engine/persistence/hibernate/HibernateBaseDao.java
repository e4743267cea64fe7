/*
 * Generic Hibernate create, read, update and delete operations that the DAO classes here inherit.
 * Each operation fetches the current thread's session from HibernateHelper, which already has a
 * transaction running. The plain overloads therefore only record the change in that session and
 * leave committing it to commitSession or closeSession. The isNeedTrans overloads instead begin
 * and commit their own transaction around the single call, following the same rollback path as
 * add.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.engine.persistence.BaseDao;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class HibernateBaseDao implements BaseDao{
	private static Logger logger=Logger.getLogger(HibernateBaseDao.class);
	/**
	 * 获得Session
	 */
	public Session getSession(){
		// HibernateHelper also begins a transaction whenever the thread's session has none active,
		// so every call here returns a session inside one.
		return HibernateHelper.getSession();
	}
	/**
	 * 关闭Session
	 */
	public void closeSession(){
		// Commits any active transaction first, then closes and unbinds the thread's session; a
		// failed commit surfaces as WfException.
		HibernateHelper.closeSession();
	}
	/**
	 * 提交Session
	 */
	public void commitSession(){
		// Commits without closing: the session stays bound, and the next getSession call starts a
		// new transaction.
		HibernateHelper.commit();
	}
	/**
	 * 增加数据
	 * @param obj
	 * @param isNeedTrans
	 */
	public void add(Object obj,boolean isNeedTrans){
		Session session=getSession();
		Transaction tran=null;
		// With isNeedTrans, a HibernateException is rolled back, logged and rethrown.
		if(isNeedTrans){
			try{
				tran=session.beginTransaction();
				session.save(obj);
				tran.commit();
			}catch(HibernateException e){
				if(tran!=null){
					tran.rollback();
				}
				logger.error("add:"+obj+","+isNeedTrans,e);
				throw e;
			}
		}else{
			session.save(obj);
		}
	}
	/**
	 * 增加数据
	 * @param obj 
	 */
	public void add(Object obj){
		add(obj,false);
	}
	/**
	 * 更新数据
	 * @param obj
	 * @param isNeedTrans
	 */
	public void update(Object obj,boolean isNeedTrans){
		Session session=getSession();
		Transaction tran=null;
		if(isNeedTrans){
			try{
				tran=session.beginTransaction();
				session.update(obj);
				tran.commit();
			}catch(HibernateException e){
				if(tran!=null){
					tran.rollback();
				}
				logger.error("update:"+obj+","+isNeedTrans,e);
				throw e;
			}
		}else{
			session.update(obj);
		}
	}
	/**
	 * 更新数据
	 * @param obj
	 */
	public void update(Object obj){
		update(obj,false);
	}
	/**
	 * 保存或更新数据
	 * @param obj
	 * @param isNeedTrans
	 */
	public void saveOrUpdate(Object obj,boolean isNeedTrans){
		Session session=getSession();
		Transaction tran=null;
		if(isNeedTrans){
			try{
				tran=session.beginTransaction();
				session.saveOrUpdate(obj);
				tran.commit();
			}catch(HibernateException e){
				if(tran!=null){
					tran.rollback();
				}
				logger.error("saveOrUpdate:"+obj+","+isNeedTrans,e);
				throw e;
			}
		}else{
			session.saveOrUpdate(obj);
		}
	}
	/**
	 * 保存或更新数据
	 * @param obj
	 */
	public void saveOrUpdate(Object obj){
		saveOrUpdate(obj,false);
	}
	/**
	 * 合并数据
	 * @param obj
	 * @param isNeedTrans
	 */
	public void merge(Object obj,boolean isNeedTrans){
		Session session=getSession();
		Transaction tran=null;
		if(isNeedTrans){
			try{
				tran=session.beginTransaction();
				session.merge(obj);
				tran.commit();
			}catch(HibernateException e){
				if(tran!=null){
					tran.rollback();
				}
				logger.error("merge:"+obj+","+isNeedTrans,e);
				throw e;
			}
		}else{
			session.merge(obj);
		}
	}
	/**
	 * 合并数据
	 * @param obj
	 */
	public void merge(Object obj){
		// Has the same effect as merge(obj,false). Merge returns a managed copy, which is
		// discarded here, so obj stays detached and later changes to it are not persisted.
		Session session=getSession();
		session.merge(obj);
	}
	/**
	 * 删除数据
	 * @param obj
	 * @param isNeedTrans
	 */
	public void delete(Object obj,boolean isNeedTrans){
		Session session=getSession();
		Transaction tran=null;
		if(isNeedTrans){
			try{
				tran=session.beginTransaction();
				session.delete(obj);
				tran.commit();
			}catch(HibernateException e){
				if(tran!=null){
					tran.rollback();
				}
				logger.error("delete:"+obj+","+isNeedTrans,e);
				throw e;
			}
		}else{
			session.delete(obj);
		}
	}
	/**
	 * 删除数据
	 * @param obj
	 */
	public void delete(Object obj){
		delete(obj,false);
	}
	/**
	 * 根据id删除一条数据
	 * @param clazz
	 * @param id
	 */
	public void delete(Class clazz, Long id) {
		Session session=getSession();
		Object obj = session.get(clazz, id);
		// 对象存在时才删除
		if (obj != null) {
			session.delete(obj);
		}
	}
	/**
	 * 获得持久化对象
	 * @param clazz
	 * @param id
	 * @return
	 */
	public Object getObject(Class clazz, Long id) {
		Session session=getSession();
		// Returns null when no row has this id.
		Object obj = session.get(clazz, id);
		return obj;
	}
	/**
	 * 获得实体，如果id对应的值在表里不存在就出现异常HibernateException: No row with the given identifier exists
	 * @param clazz
	 * @param id
	 * @return
	 */
	public Object loadObject(Class clazz, Long id) {
		Session session=getSession();
		Object obj = session.load(clazz, id);
		// Refresh forces an immediate select, so a missing row fails here instead of on first use
		// of the proxy. It also replaces any unsaved changes to this instance with the database
		// values.
		session.refresh(obj);
		return obj;
	}
	/**
	 * 批量增加数据
	 * @param list
	 */
	public void batchAdd(List list){
		Session session=getSession();
		Iterator it=list.iterator();
		// Saves in list order inside the current transaction. An empty list does nothing, and an
		// exception midway leaves the elements before it already saved in the session.
		while(it.hasNext()){
			Object obj=it.next();
			session.save(obj);
		}
	}
	/**
	 * 批量更新数据
	 * @param list
	 */
	public void batchUpdate(List list){
		Session session=getSession();
		Iterator it=list.iterator();
		while(it.hasNext()){
			Object obj=it.next();
			session.update(obj);
		}
	}
	/**
	 * 批量删除数据
	 * @param list
	 */
	public void batchDelete(List list){
		Session session=getSession();
		Iterator it=list.iterator();
		while(it.hasNext()){
			Object obj=it.next();
			session.delete(obj);
		}
	}
}
