/*
 * Holds one entry parsed from the plugin config: the type string that picks the managing class,
 * the class name used to create the instance and as a map key, the optional params, and the
 * created instance. PluginManager.parsePlugin fills it.
 */
package com.ey.sdk.base.ad.state;

import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IPlugin;

/*
    插件信息 包含插件的类型，名称，参数，实例等信息 从plugins.json文件里加载得到
 */
public class PluginInfo {

    public String type;

    public String className;

    public EasyParams params;

    /**
     * Null when the class name was empty or instantiation returned null; the managers check for
     * this before use.
     */
    public IPlugin plugin;

    public String getClassName() {
        return className;
    }

    public void setType(String type){
        this.type = type;
    }

    public IPlugin getPlugin() {
        return plugin;
    }

    public String getType() {
        return type;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public EasyParams getParams() {
        return params;
    }

    public void setParams(EasyParams params) {
        this.params = params;
    }

    public void setPlugin(IPlugin plugin) {
        this.plugin = plugin;
    }
}
