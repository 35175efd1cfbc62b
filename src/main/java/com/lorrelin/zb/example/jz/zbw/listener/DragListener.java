/*
 * Declares two callbacks, deleteState and dragState, each receiving one boolean.
 */
package com.lorrelin.zb.example.jz.zbw.listener;

public interface DragListener {
    void deleteState(boolean isDelete);

    void dragState(boolean isStart);
}
