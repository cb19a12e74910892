/*
 * Response carrying a list of Consumption_DataModel records, starting as an empty list.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionModel extends Response {
    public List<Consumption_DataModel> data = new ArrayList<>();
}
