package de.zalvania.xtreme.android.ui.demo.util;

public class VerbindungsAufbau
{
	private String IP; // IP-Adresse des Devices, auf dem der Spieler zum Spieleserver verbunden ist
	private String clientID; // ID des Clients
	private long connectionID; // connectionID, die momentan bei der Verbindung zum Spieleserver verwendet wird.
	private String nickName; // Nickname des Clients
	
	public VerbindungsAufbau(String pClientID, long pConnectionID, String pNickName, String pIP)
	{
		this.setClientID(pClientID);
		this.setConnectionID(pConnectionID);
		this.setNickName(pNickName);
		this.setIP(pIP);
	}

	
	public String getClientID()
	{
		return clientID;
	}

	public void setClientID(String clientID)
	{
		this.clientID = clientID;
	}


	public long getConnectionID()
	{
		return connectionID;
	}


	public void setConnectionID(long connectionID)
	{
		this.connectionID = connectionID;
	}


	public String getNickName()
	{
		return nickName;
	}


	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}


	public String getIP()
	{
		return IP;
	}


	public void setIP(String iP)
	{
		IP = iP;
	}

}
