/*
 * Outcome a GenericTask hands to onPostExecute: OK, FAILED or CANCELLED.
 */
package com.talriren.everybodyraise.base.task;

/**
 * 后台任务的结果
 */
public enum TaskResult {
	OK, FAILED, CANCELLED
}
