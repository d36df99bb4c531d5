package com.dralelia.model.entity;

import java.util.List;

/** Reply of index/evaluateList: {ret, data:[tag, ...]}. */
public class EvalutionListBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
