/*
 * Holds advertisement lists split into four groups, part1 to part4, on top of the status fields
 * shared from BaseResult.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.HomeAdvertisement;

import java.util.List;

public class AdvertisementResult extends BaseResult {

    public List<HomeAdvertisement> part1;
    public List<HomeAdvertisement> part2;
    public List<HomeAdvertisement> part3;
    public List<HomeAdvertisement> part4;

}
