package com.ixsarix.support.workflow.engine.domain.def;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.persistence.VariableInstanceDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;

import org.hibernate.Hibernate;

/**
 * Variables are stored as serialized blobs keyed by this container's type and id. A read that
 * misses here looks one level up in the parent.
 */
public abstract class VariableContainer extends WfObject{

	/**
	 * @return current context engine manager's variableInstanceDao
	 */
	private VariableInstanceDao getVariableInstanceDao() {
		WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
		return context.getPersistenceFactory().getVariableInstanceDao();
	}

	/**
	 * @param blob
	 * @return object
	 */
	private Object blob2Object(Blob blob) {
		Object obj = null;
		ObjectInputStream ois = null;
		try {
			// Any failure, including a value that no longer deserializes, is logged and yields
			// null. Callers cannot tell that apart from a missing variable.
			ois = new ObjectInputStream(blob.getBinaryStream());
			obj = ois.readObject();
		} catch (Exception e) {
			log.error("blob2Object", e);
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
					log.error("blob2Object", e);
				}
			}
		}
		return obj;
	}

	/**
	 * @param obj
	 * @return blob
	 */
	private Blob object2Blob(Object obj) {
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		ByteArrayInputStream bis = null;
		Blob blob = null;

		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);

			// The value and everything it references must be Serializable. Otherwise the error is
			// logged and an IllegalArgumentException is thrown.
			oos.writeObject(obj);
			blob = Hibernate.createBlob(bos.toByteArray());
		} catch (Exception e) {
			log.error("object2Blob", e);
			throw new IllegalArgumentException("object2Blob", e);
		}
		return blob;
	}

	/**
	 * given a variable name,the variable instance will be turn to local level
	 * 
	 * @param name
	 * @param value
	 */
	public void setVariable(String name, Object value) {

		Blob blobValue = object2Blob(value);
		// Always written at this container's own level, never into the parent, even if the name
		// currently resolves to the parent.
		getVariableInstanceDao().setVariable(new VariableInstance(name, blobValue, getType(), getId()));
	}

	/**
	 * get a variable by a variable name, falling back to the parent container
	 * 
	 * @param name
	 * @return Object
	 */
	public Object getVariable(String name) {

		VariableInstance var = getVariableInstanceDao().getVariable(this.getType(), this.getId(), name);

		if (var == null) {

			VariableContainer parent = this.getParent();
			if (parent != null) {

				// Only one level is consulted; a grandparent's variables are never seen from here.
				var = getVariableInstanceDao().getVariable(parent.getType(), parent.getId(), name);
			}
		}

		return var == null ? null : blob2Object(var.getValue());
	}

	/**
	 * get the variable container's type(which table in database)
	 * 
	 * @return String
	 */
	abstract public String getType();
	
	/**
	 * get the parent container of this container
	 * @return VariableContainer
	 */
	abstract public VariableContainer getParent();
}
