/*
 * Marker interface that makes every workflow service Serializable and adds no methods.
 */
package com.ixsarix.support.workflow.engine.service;

import java.io.Serializable;

public interface Service extends Serializable {
}
