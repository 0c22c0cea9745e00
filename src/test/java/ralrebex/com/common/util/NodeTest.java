/*
 * Checks that Node.findByIp maps an IP address or a host name to its constant, and returns null
 * for unlisted or null input.
 */
package ralrebex.com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NodeTest {
  
  @Test
  public void findsANodeByItsAddressAndNothingForAnUnknownOrNullOne() {
    assertEquals(Node.Printer, Node.findByIp("192.168.231.60"));
    assertEquals(Node.Internet, Node.findByIp("spaces.ru"));
    assertNull(Node.findByIp("192.168.231.61"));
    assertNull(Node.findByIp(null));
  }
}
