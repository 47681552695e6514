/*
 * Second step of a form: requires two text fields and a choice between two radio buttons, then
 * opens UpActivity with these values plus the name, number and shouji extras this screen received.
 */
package com.example.tz.tuozhe.Activity.Personage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

public class JobMessageActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton gerenc,name;
    private ImageView return_;
    private Button sure;
    private EditText zuzhi_ed,geren_ed;
    /**
     * Starts as "1", the value that gerenc also sets; tapping name sets "2". It is forwarded as a
     * string extra.
     */
    private String TYPE="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_message);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initview();

    }

    private void initview() {
        zuzhi_ed=findViewById(R.id.zuzhi_ed);
        geren_ed=findViewById(R.id.geren_ed);
        gerenc=findViewById(R.id.gerenc);
        name=findViewById(R.id.name);
        sure=findViewById(R.id.sure);
        return_=findViewById(R.id.return_);


        gerenc.setOnClickListener(this);
        name.setOnClickListener(this);
        sure.setOnClickListener(this);
        return_.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_:
                finish();
                break;
            case R.id.sure:
                String zuzhi=zuzhi_ed.getText().toString();
                String geren=geren_ed.getText().toString();
                // isEmpty only rejects a field with no characters, so a field holding only spaces
                // passes.
                if (zuzhi.isEmpty()||geren.isEmpty()){
                    Toast.makeText(this, "请完善信息！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent(this,UpActivity.class);
                // Relays the extras from the caller unchanged; an extra that is missing is
                // forwarded as null.
                intent.putExtra("name",getIntent().getStringExtra("name"));
                intent.putExtra("number",getIntent().getStringExtra("number"));
                intent.putExtra("shouji",getIntent().getStringExtra("shouji"));
                intent.putExtra("zuzhi",zuzhi);
                intent.putExtra("geren",geren);
                intent.putExtra("type",TYPE);
                startActivity(intent);
                // Finishing means Back from UpActivity skips this screen.
                finish();
                break;
            case R.id.gerenc:
                TYPE="1";
                break;
            case R.id.name:
                TYPE="2";
                break;
        }
    }
}
