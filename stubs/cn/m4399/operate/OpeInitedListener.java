/* Stand-in for the 4399 anti-addiction SDK (cn.m4399.operate), which no registry serves. */
package cn.m4399.operate;

public interface OpeInitedListener {

    void onInitFinished();
}
