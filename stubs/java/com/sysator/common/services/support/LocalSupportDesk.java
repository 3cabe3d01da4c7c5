/*
 * Stands in for the support desk (Zendesk): its SDK and the desk behind it, which are not served
 * here. The help centre's sections and articles are read from a small data file beside this class
 * (help_centre.json); a search finds the articles whose title or body hold every word searched
 * for; a feedback request is accepted and kept. Without a network connection each request fails
 * with an IOException, as the desk's do.
 */
package com.sysator.common.services.support;

import com.sysator.common.services.OfferSource;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.helpcenter.help.HelpItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

import rx.Observable;
import rx.Single;

/**
 * A support desk with a help centre of its own and a feedback form.
 */
public class LocalSupportDesk implements SupportService {

    private final OfferSource network;
    private final Map<Section, List<Article>> help = new LinkedHashMap<>();
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    public LocalSupportDesk(OfferSource network) {
        this.network = network;
        try (InputStream data = LocalSupportDesk.class.getResourceAsStream("help_centre.json");
             Scanner text = new Scanner(data, "UTF-8").useDelimiter("\\A")) {
            final JSONArray sections = new JSONObject(text.next()).getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                final JSONObject section = sections.getJSONObject(i);
                final List<Article> articles = new ArrayList<>();
                final JSONArray entries = section.getJSONArray("articles");
                for (int j = 0; j < entries.length(); j++) {
                    final JSONObject article = entries.getJSONObject(j);
                    articles.add(new Article(article.getLong("id"), section.getLong("id"), article.getString("title"),
                            article.getString("body")));
                }
                help.put(new Section(section.getLong("id"), section.getString("name")), articles);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The help centre's data cannot be read", e);
        }
    }

    @Override
    public ContactChannel getContactChannel() {
        return ContactChannel.ZENDESK;
    }

    @Override
    public boolean isHelpCenterAvailable() {
        return true;
    }

    @Override
    public Observable<List<HelpItem>> getHelp() {
        return Observable.fromCallable(() -> {
            reach();
            final List<HelpItem> items = new ArrayList<>();
            for (Map.Entry<Section, List<Article>> section : help.entrySet()) {
                items.add(new HelpItem(HelpItem.TYPE_SECTION, section.getKey().getId(), section.getKey().getName()));
                for (Article article : section.getValue()) {
                    items.add(new HelpItem(HelpItem.TYPE_ARTICLE, article.getId(), article.getTitle()));
                }
            }
            return items;
        });
    }

    @Override
    public Observable<List<SearchArticle>> searchArticles(String query) {
        return Observable.fromCallable(() -> {
            reach();
            final String[] words = query.toLowerCase(Locale.getDefault()).trim().split("\\s+");
            final List<SearchArticle> found = new ArrayList<>();
            for (Map.Entry<Section, List<Article>> section : help.entrySet()) {
                for (Article article : section.getValue()) {
                    if (holdsAll(article, words)) {
                        found.add(new SearchArticle(article, section.getKey()));
                    }
                }
            }
            return found;
        });
    }

    @Override
    public Observable<Article> getArticle(long articleId) {
        return Observable.fromCallable(() -> {
            reach();
            for (List<Article> articles : help.values()) {
                for (Article article : articles) {
                    if (article.getId() == articleId) {
                        return article;
                    }
                }
            }
            throw new NoSuchElementException("No article " + articleId);
        });
    }

    @Override
    public Single<Void> sendFeedback(String email, String subject, String body) {
        return Single.fromCallable(() -> {
            reach();
            sent.add("From: " + email + "\nSubject: " + subject + "\n\n" + body);
            return null;
        });
    }

    /**
     * The feedback requests the desk took in, oldest first.
     */
    public List<String> getSentFeedback() {
        return new ArrayList<>(sent);
    }

    private void reach() throws IOException {
        if (!network.isOnline()) {
            throw new IOException("No network connection");
        }
    }

    /**
     * Whether the title or the text of the body holds each of the words.
     */
    private static boolean holdsAll(Article article, String[] words) {
        final String text = (article.getTitle() + " " + article.getBody().replaceAll("<[^>]*>", " ")).toLowerCase(Locale.getDefault());
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
