package app.constants2;

/**
 * 搜索模块配置
 */

public class SearchConfig {

    //工作搜索
    public static final String jobSearchTag = "job_search";
}
