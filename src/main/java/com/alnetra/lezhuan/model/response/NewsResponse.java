/*
 * Feed response: NewsData entries, a total count, several integer status flags, has_more and
 * has_more_to_refresh paging flags, a hint text and a TipEntity; toString re-serializes it via
 * Gson.
 */
package com.alnetra.lezhuan.model.response;

import com.alnetra.lezhuan.model.entity.NewsData;
import com.alnetra.lezhuan.model.entity.TipEntity;
import com.google.gson.Gson;

import java.util.List;

public class NewsResponse {
    public List<NewsData> data;
    public int total_number;
    public String message;
    public int feed_flag;
    public int show_et_status;
    public int login_status;
    public int action_to_last_stick;
    public boolean has_more;
    public boolean has_more_to_refresh;
    public String post_content_hint;
    public TipEntity tips;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
