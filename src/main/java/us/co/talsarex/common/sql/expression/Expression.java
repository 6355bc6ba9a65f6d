/*
 * Empty marker interface that SimpleExpression implements, giving conditions one shared type.
 */
package us.co.talsarex.common.sql.expression;

public interface Expression {}
