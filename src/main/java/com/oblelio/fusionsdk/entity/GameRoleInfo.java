/*
 * Plain role record the game fills in. PayManagement sends serverId, roleId and roleName with each
 * order.
 */
package com.oblelio.fusionsdk.entity;

/** 角色信息 */
public class GameRoleInfo {

	/** 数据类型: 1 创建角色, 3 角色登录 */
	private int dataType;
	private String gameName;
	private String serverId;
	private String roleId;
	private String roleName;

	public int getDataType() {
		return dataType;
	}

	/**
	 * DeviceTest shows 1 reaching statCreateRole, 3 reaching statLoginRole, and 2 reaching only
	 * the third-party components.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
