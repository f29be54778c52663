/*
 * Builds one FAQModel for each entry of two parallel string arrays and lists them in a ListView.
 * Each row fills faq_question and faq_answer from the model at its position. The toolbar arrow
 * leaves through onBackPressed.
 */
package com.belvotia.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belvotia.Model.FAQModel;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions and answers from the string arrays scr_faq_questions / scr_faq_answers.
 */
public class FAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("FAQ");

        String[] questions = getResources().getStringArray(R.array.scr_faq_questions);
        String[] answers = getResources().getStringArray(R.array.scr_faq_answers);
        List<FAQModel> faqModelList = new ArrayList<>();
        // Questions and answers are paired by index and the loop counts only questions, so
        // scr_faq_answers needs at least as many entries as scr_faq_questions, and any extra
        // answers are ignored; e.g. 5 questions with 5 answers give 5 rows.
        for (int i = 0; i < questions.length; i++) {
            faqModelList.add(new FAQModel(questions[i], answers[i]));
        }

        ListView faq_list = findViewById(R.id.faq_list);
        faq_list.setAdapter(new ArrayAdapter<FAQModel>(this, R.layout.faq_row, faqModelList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the ListView offers one and inflates faq_row
                // otherwise; both text views are set on every call, so a reused row never keeps
                // the text of the item it showed before.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.faq_row, parent, false);
                ((TextView) row.findViewById(R.id.faq_question)).setText(getItem(position).getQuestion());
                ((TextView) row.findViewById(R.id.faq_answer)).setText(getItem(position).getAns());
                return row;
            }
        });
    }
}
