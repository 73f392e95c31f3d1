/*
 * Carries only the score returned by the share request, on top of BaseResult.
 */
package com.pridato.yuns.http.response;

/**
 * 话题-分享回应
 */
public class TopicShareResult extends BaseResult {

    public int score;

}
