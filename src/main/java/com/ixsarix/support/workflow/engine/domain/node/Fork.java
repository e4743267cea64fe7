/*
 * Splits one token into concurrent child tokens, one per leaving transition of this node. execute
 * first builds a ForkedToken for every transition name, reusing an existing child of that name or
 * creating one through createForkedToken and getTokenName. Only then does it leave each child
 * along its transition in its own ExecutionContext. Reused children are moved back to this node
 * and flagged as able to reactivate the parent, the flag Join inspects.
 */
package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.def.Token;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>
 * 分出节点
 * </p> :com.ixsarix.support.workflow.engine.domain.node.Fork
 */
public class Fork extends Node {

	/**
	 * 过程实现-执行
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#execute(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext)
	 */
	@Override
	public void execute(ExecutionContext executionContext) {

		Token token = executionContext.getToken();

		// Every child is prepared in the first loop before any of them leaves in the second loop.
		List forkedTokens = new ArrayList();

		Collection transitionNames = getLeavingTransitionsMap().keySet();
		// 取得所有的跳出状态，循环划分
		Iterator iter = transitionNames.iterator();

		while (iter.hasNext()) {
			String transitionName = (String) iter.next();

			Token childToken = token.getChild(transitionName);

			ForkedToken forkedToken = null;
			// 如果子节点存在，使用子节点
			if (childToken != null) {

				// The reused child is put back on the fork node so the leave below starts from
				// here, and it is re-enabled for Join's reactivation check.
				childToken.setNode(token.getNode());
				childToken.setIsAbleToReactivateParent(true);

				forkedToken = new ForkedToken(childToken, transitionName);
			} else {// 不存在，新建子节点
				forkedToken = createForkedToken(token, transitionName);
			}

			forkedTokens.add(forkedToken);
		}

		// 通知所有子节点变更状态
		iter = forkedTokens.iterator();
		while (iter.hasNext()) {

			ForkedToken forkedToken = (ForkedToken) iter.next();

			Token childToken = forkedToken.token;

			String leavingTransitionName = forkedToken.leavingTransitionName;

			/*
			 * we create a new execution context for each forked token
			 */
			ExecutionContext childExecutionContext = new ExecutionContext(childToken);

			// The name is a key of the leaving-transitions map; a null key goes through the leave
			// overload that takes no name.
			if (leavingTransitionName != null) {
				this.leave(childExecutionContext, leavingTransitionName);
			} else {
				this.leave(childExecutionContext);
			}
		}
	}

	/**
	 * 过程实现-得到节点名称（到达执行使用，重复的节点追加序列号）
	 * 
	 * @param parent
	 * @param transitionName
	 * @return String
	 */
	protected String getTokenName(Token parent, String transitionName) {

		String tokenName = null;

		// Example with children "a" and "a2" already present: transition "a" yields "a3". With no
		// transition name the name is the child count plus one, so "3" when two children exist.
		if (transitionName != null) {

			if (parent.hasChild(transitionName)) {
				int i = 2;
				tokenName = transitionName + Integer.toString(i);

				while (parent.hasChild(tokenName)) {
					i++;
					tokenName = transitionName + Integer.toString(i);
				}
			} else {
				tokenName = transitionName;
			}
		} else {

			// no transition name: name the token by its position among the children
			int size = ((parent.getChildren() != null) ? parent.getChildren().size() + 1 : 1);
			tokenName = Integer.toString(size);
		}

		return tokenName;
	}

	/**
	 * 子节点新建方法
	 * 
	 * @param parent
	 * @param transitionName
	 * @return ForkedToken
	 */
	protected ForkedToken createForkedToken(Token parent, String transitionName) {
		Token childToken = new Token(parent, getTokenName(parent, transitionName));
		ForkedToken forkedToken = null;
		// The ForkedToken keeps the transition name, not the possibly suffixed token name, so
		// leave follows the real transition.
		forkedToken = new ForkedToken(childToken, transitionName);
		return forkedToken;
	}

	/**
	 * 分出过程的内部定义
	 */
	static class ForkedToken {
		/**
		 * Pairs a child token with the transition it must leave by; execute reads both fields
		 * directly.
		 */
		Token token = null;
		String leavingTransitionName = null;

		public ForkedToken(Token token, String leavingTransitionName) {
			this.token = token;
			this.leavingTransitionName = leavingTransitionName;
		}
	}

}
