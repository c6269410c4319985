package in.bramerel.islamonlive.rssreader.parser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an RSS 2.0 feed over http into an RSSFeed, one RSSItem per item element.
 */
public class DOMParser {

	/**
	 * Returns null when the feed can't be fetched or parsed.
	 */
	public RSSFeed parseXml(String url, String title, String priority) {
		RSSFeed feed = new RSSFeed();
		feed.setHead(title);
		try {
			feed.setPriority(Integer.parseInt(priority));
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			Document doc;
			try (InputStream in = connection.getInputStream()) {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			}
			NodeList items = doc.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				RSSItem item = new RSSItem();
				NodeList fields = items.item(i).getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					Node field = fields.item(j);
					String value = field.getTextContent();
					switch (field.getNodeName()) {
					case "title":
						item.setTitle(value);
						break;
					case "link":
						item.setUrl(value);
						break;
					case "pubDate":
						item.setDate(value);
						break;
					case "description":
						item.setDescription(value);
						// The picture is the first img of the description's markup.
						Element img = Jsoup.parse(value).selectFirst("img");
						if (img != null)
							item.setImage(img.attr("src"));
						break;
					}
				}
				feed.addItem(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return feed;
	}
}
