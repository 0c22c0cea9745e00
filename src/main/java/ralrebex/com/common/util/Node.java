/*
 * Catalog of network nodes, each tied to a host identifier and a device type label, with a reverse
 * lookup from an identifier.
 */
package ralrebex.com.common.util;

public enum Node {
  Modem("192.168.231.1", "Modem"), 
  Cisco300("192.168.231.2", "Router"), 
  CiscoKeller("192.168.231.3", "Router"), 
  Nico("192.168.231.10", "PC"), 
  Barbara("192.168.231.11", "Laptop"), 
  Server("192.168.231.12", "Server"),
  Mini("192.168.231.13", "Laptop"), 
  NicoTablet("192.168.231.20", "Tablet"), 
  BarbaraTablet("192.168.231.21", "Tablet"), 
  NicoPhone("192.168.231.30", "Phone"), 
  BarbaraPhone("192.168.231.31", "Phone"), 
  Cam1("192.168.231.40", "Camera"), 
  Cam2("192.168.231.41", "Camera"), 
  TV("192.168.231.50", "TV"),
  Printer("192.168.231.60", "Printer"), 
  Airconditioner("192.168.231.70", "Klima"), 
  Pump("192.168.231.80", "Pump"), 
  Receiver("192.168.231.90", "Receiver"), 
  RaspberryPi("192.168.231.100", "Raspberry"), 
  Internet("spaces.ru", "Internet");
  
  private final String ip;
  private final String type;
  
  private Node(String ip, String type) {
    this.ip = ip;
    this.type = type;
  }
  
  /**
   * Linear scan using case-sensitive equals on the stored string; an unknown or null argument
   * returns null, since equals(null) is false. The last constant holds a host name rather than a
   * numeric address, so it matches only that exact name.
   */
  public static Node findByIp(String ip) {
    for (Node node : values()) {
      if (node.ip.equals(ip)) {
        return node;
      }
    }
    return null;
  }
  
  public String getIp() {
    return ip;
  }
  
  public String getType() {
    return type;
  }
}
