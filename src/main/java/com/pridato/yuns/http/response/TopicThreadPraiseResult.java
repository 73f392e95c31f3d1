/*
 * Adds no fields, so only BaseResult's ok, code and message carry the outcome.
 */
package com.pridato.yuns.http.response;

public class TopicThreadPraiseResult extends BaseResult {

}
