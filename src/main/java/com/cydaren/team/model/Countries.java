package com.cydaren.team.model;

import java.util.List;

/**
 * 国家列表的应答（activity/countries）。
 */
public class Countries extends DataResponse<List<String>> {
}
