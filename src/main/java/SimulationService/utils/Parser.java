/*
 * Keeps user accounts in a users.xml file found at the classpath root, where each user element has
 * name, password and role attributes. It also loads grid configuration files into a session's
 * JavaWrapper. Every account call re-reads the whole file and finds the user with a linear scan;
 * calls that change an account then write the whole document back. Passwords are stored as
 * "salt:hash", using PBKDF2-HMAC-SHA256 with 10000 iterations, a 256-bit key and a fresh 16-byte
 * random salt. The account methods are static synchronized, so inside one JVM a read-modify-write
 * of the file can't interleave with another account call.
 */
package SimulationService.utils;

import SimulationService.wrapper.JavaWrapper;

import java.io.File;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the users file (users.xml, beside the classes; passwords as
 * salted hashes) and reads the grid configuration files.
 */
public class Parser {

	private static File usersFile() throws Exception{
		// getResource returns null when no users.xml is on the classpath, so this then fails with
		// a NullPointerException instead of giving a File.
		return new File(Parser.class.getResource("/users.xml").toURI()) ;
	}

	private static Document read(File file) throws Exception{
		// the users and grid files have no DOCTYPE: refusing one keeps entities from reading other files
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance() ;
		// setFeature throws ParserConfigurationException when the parser doesn't know this
		// feature, so read fails rather than parsing without it.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) ;
		return factory.newDocumentBuilder().parse(file) ;
	}

	/** salt:PBKDF2 of the password as the clients send it, both in Base64 */
	private static String hash(String password, String salt) throws Exception{
		// The salt is Base64-decoded back to raw bytes. The 256-bit key is 32 bytes, which is 44
		// Base64 characters; with a 24-character salt the stored value is 24 + 1 + 44 = 69
		// characters.
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10000, 256) ;
		// Base64 text never holds ':', so the first colon in the stored value always separates the
		// salt from the hash.
		return salt+":"+Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded()) ;
	}

	private static String newHash(String password) throws Exception{
		byte[] salt = new byte[16] ;
		// A new salt on every call gives two users with the same password different stored values.
		// updateUserInfo also re-salts on every change.
		new SecureRandom().nextBytes(salt) ;
		return hash(password, Base64.getEncoder().encodeToString(salt)) ;
	}

	private static Element findUser(Document users, String userName){
		NodeList list = users.getElementsByTagName("user") ;
		// The first match in document order wins. getElementsByTagName finds user elements at any
		// depth, not only under the root.
		for(int i = 0; i < list.getLength(); ++i){
			Element user = (Element)list.item(i) ;
			if(user.getAttribute("name").equals(userName))
				return user ;
		}
		return null ;
	}

	private static void write(Document users) throws Exception{
		// A default Transformer copies the DOM unchanged over the file that usersFile resolves.
		// The tests read that copy back from build/classes.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(users), new StreamResult(usersFile())) ;
	}

	/**
	 * An unknown user gives false rather than an exception; only a failure to read the file or to
	 * hash throws.
	 */
	public static synchronized boolean authenticate(String userName, String password) throws Exception{
		Element user = findUser(read(usersFile()), userName) ;
		if(user == null)
			return false ;
		// an entry without a salt was stored as the client sent it
		String stored = user.getAttribute("password") ;
		// For a stored value "abc:xyz", salt is 3 and substring(0,3) is "abc". The password sent
		// is hashed with that salt and the whole "salt:hash" string is compared.
		int salt = stored.indexOf(':') ;
		return stored.equals(salt == -1 ? password : hash(password, stored.substring(0, salt))) ;
	}

	public static synchronized String getRole(String userName) throws Exception{
		Element user = findUser(read(usersFile()), userName) ;
		if(user == null)
			throw new Exception("Unknown user: "+userName) ;
		// DOM getAttribute returns an empty string, not null, when the user has no role attribute.
		return user.getAttribute("role") ;
	}

	public static synchronized void addUser(String userName, String password, String role) throws Exception{
		Document users = read(usersFile()) ;
		// The check and the append happen in one synchronized call, so two adds of one name in
		// this JVM can't both pass it.
		if(findUser(users, userName) != null)
			throw new Exception("The user "+userName+" already exists!") ;
		Element user = users.createElement("user") ;
		user.setAttribute("name", userName) ;
		user.setAttribute("password", newHash(password)) ;
		user.setAttribute("role", role) ;
		// The new user becomes the last child of the root element.
		users.getDocumentElement().appendChild(user) ;
		write(users) ;
	}

	public static synchronized void updateUserInfo(String userName, String password, String role) throws Exception{
		Document users = read(usersFile()) ;
		Element user = findUser(users, userName) ;
		if(user == null)
			throw new Exception("Unknown user: "+userName) ;
		// The password and the role are both replaced on every update; neither can be changed
		// alone.
		user.setAttribute("password", newHash(password)) ;
		user.setAttribute("role", role) ;
		write(users) ;
	}

	public static synchronized void delUser(String userName) throws Exception{
		Document users = read(usersFile()) ;
		Element user = findUser(users, userName) ;
		if(user == null)
			throw new Exception("Unknown user: "+userName) ;
		// The element is detached from its parent, and the file is then rewritten without it.
		user.getParentNode().removeChild(user) ;
		write(users) ;
	}

	/**
	 * Fills the session's wrapper with the machines, model partitions and zone
	 * partitions of a grid configuration file.
	 */
	public static void parseGridConfig(int sessionID, String fileName) throws Exception{
		// Unlike the account methods, this is not synchronized. It parses fileName exactly as
		// given.
		JavaWrapper wrapper = JavaWrapper.getWrapperInstance(sessionID) ;
		Element config = read(new File(fileName)).getDocumentElement() ;
		// All machines are added before any partition, and each partition names its machine by the
		// same integer id.
		NodeList list = config.getElementsByTagName("Machine") ;
		for(int i = 0; i < list.getLength(); ++i){
			Element machine = (Element)list.item(i) ;
			// new Integer throws NumberFormatException when the id attribute is missing or not a
			// whole number. Machines added before that error stay in the wrapper.
			wrapper.addMachine(new Integer(machine.getAttribute("id")), machine.getAttribute("uri")) ;
		}
		list = config.getElementsByTagName("ModelPartition") ;
		for(int i = 0; i < list.getLength(); ++i){
			Element partition = (Element)list.item(i) ;
			wrapper.addModelPartition(partition.getAttribute("model"), new Integer(partition.getAttribute("machine"))) ;
		}
		list = config.getElementsByTagName("ZonePartition") ;
		for(int i = 0; i < list.getLength(); ++i){
			Element partition = (Element)list.item(i) ;
			wrapper.addZonePartition(partition.getAttribute("zone"), new Integer(partition.getAttribute("machine"))) ;
		}
	}
}
