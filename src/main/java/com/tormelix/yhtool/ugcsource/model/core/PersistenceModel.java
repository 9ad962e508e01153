/*
 * Describes package-private operations that query, apply, update and remove a persisted state tied
 * to ActionModel entries, each reporting success as a boolean.
 */
package com.tormelix.yhtool.ugcsource.model.core;

import com.tormelix.yhtool.ugcsource.model.ActionModel;

interface PersistenceModel {
    // 获取持久化状态
    boolean isPersistence();
    // 请将持久化状态指定位置
    boolean execPersistence();
    // 移除指定元素
    boolean removePersistence(ActionModel mActionModel);
    // 移除所有元素
    boolean removeAllPersistence();
    // 更新指定位置的属性
    boolean updatePersistence(ActionModel mActionModelTrigger);
}
