/*
 * Merges concurrent child tokens. Each child arriving here clears its own reactivate flag. When no
 * sibling still carries the flag, the parent token leaves this node in a new ExecutionContext.
 */
package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.def.Token;

import java.util.Iterator;

/**
 * <p>
 * 过程节点
 * </p> :com.ixsarix.support.workflow.engine.domain.node.Join
 * <p>
 * Title: 通用工作流
 * </p>
 * <p>
 * Description: 支持流程的节点
 * </p>
 */
public class Join extends Node {

	/**
	 * 过程实现-执行
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#execute(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext)
	 */
	@Override
	public void execute(ExecutionContext executionContext) {

		Token token = executionContext.getToken();

		// A child whose flag is already false does nothing here, which keeps one child from
		// counting twice.
		if (token.getIsAbleToReactivateParent()) {

			token.setIsAbleToReactivateParent(false);
			Token parentToken = token.getParent();
			if (parentToken != null) {

				// All siblings are checked, including the arriving child whose flag was just
				// cleared.
				boolean reactivateParent = mustParentBeReactivated(parentToken, parentToken.getChildren().keySet()
						.iterator());

				if (reactivateParent) {
					// set the flag on all concurrent tokens that parent can not
					// be reactivated anymore
					Iterator iter = parentToken.getChildren().values().iterator();
					// Clearing every sibling's flag stops any later arrival from making the parent
					// leave a second time.
					while (iter.hasNext()) {
						((Token) iter.next()).setIsAbleToReactivateParent(false);
					}

					ExecutionContext parentContext = new ExecutionContext(parentToken);
					this.leave(parentContext);
				}
			}
		}
	}

	/**
	 * 重新启动当前父节点
	 * 
	 * @param parentToken
	 * @param childTokenNameIterator
	 * @return boolean
	 */
	public boolean mustParentBeReactivated(Token parentToken, Iterator childTokenNameIterator) {
		// Stops at the first child still flagged. With children a (cleared) and b (flagged) the
		// result is false; with no children it is true.
		boolean reactivateParent = true;
		while (childTokenNameIterator.hasNext() && reactivateParent) {

			String concurrentTokenName = (String) childTokenNameIterator.next();
			Token concurrentToken = parentToken.getChild(concurrentTokenName);
			if (concurrentToken.getIsAbleToReactivateParent()) {

				log.debug("join will not yet reactivate parent: found concurrent token '" + concurrentToken + "'");
				reactivateParent = false;
			}
		}

		return reactivateParent;
	}
}
