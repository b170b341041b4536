// Stand-in for OkGo's task tables (com.lzy.okgo.db): progress records by tag, in memory.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressStore {
    private final Map<String, Progress> records = new ConcurrentHashMap<>();

    public void replace(Progress progress) {
        records.put(progress.tag, progress);
    }

    public void replace(List<Progress> progressList) {
        for (Progress progress : progressList) replace(progress);
    }

    public void delete(String tag) {
        records.remove(tag);
    }

    protected List<Progress> getUnfinished() {
        List<Progress> list = new ArrayList<>();
        for (Progress progress : records.values()) {
            if (progress.status != Progress.FINISH) list.add(progress);
        }
        return list;
    }
}
