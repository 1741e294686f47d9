/*
 * Splits one text into successive pieces, each call returning the next piece, or null once the
 * text is used up. getStr walks the gb2312 bytes with curLen, while getStrCN and getStrCN2 walk
 * the chars with cursor. The two positions are separate, and init resets both. The char-based
 * methods look ahead up to twice the requested length. They end the piece just after the nearest
 * mark when that mark lies no more than one and a half lengths in. getPy is a separate static
 * helper that strips common punctuation and spaces.
 */
package com.valbetro.util;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Splits one string into pieces. getStr counts the string's gb2312 bytes and decodes each piece
 * as gb2312; getStrCN and getStrCN2 count chars and prefer to end a piece just after a punctuation
 * mark.
 */
public class Substr {
   /**
    * gb2312 bytes of the current text; getStr reads only these, never s1.
    */
   byte b[] = null;
   int totalLen = 0;
   /**
    * Byte offset where the next getStr piece begins.
    */
   int curLen = 0;
   String s[];
   
   int endIndex = 0;
   int tmpIndex = 0;
   /**
    * Char offset in s1 where the next getStrCN or getStrCN2 piece begins.
    */
   int cursor = 0;
   String s1;
   /**
    * Marks that may end a char-based piece; each search keeps the lowest positive index among
    * them, so their order in the list does not change the result.
    */
   ArrayList punctuation = new ArrayList();
	static Logger LOG = Logger.getLogger(Substr.class.getName());
	
   public Substr(String s1){
	   init(s1);
       punctuation.add("，");
       punctuation.add("。");
       punctuation.add("？");
       punctuation.add("！");
       punctuation.add("；");
       punctuation.add("、");
       punctuation.add("：");
       punctuation.add("─");
       punctuation.add(",");
       punctuation.add("?");
       punctuation.add("!");
       punctuation.add(";");
       punctuation.add(";");
       punctuation.add(";");
   }
   /**
    * A null input keeps the previous text and position. New text starts both getStr and
    * getStrCN from the beginning.
    */
   public void init(String s1) {
       if(s1 == null) return;
       this.s1 = s1;
       // Each gb2312 char outside ASCII takes two bytes, both negative as Java bytes, which is
       // what getStr counts.
       b = s1.getBytes(java.nio.charset.Charset.forName("gb2312"));

       totalLen = b.length;
       curLen = 0;
       cursor = 0;
   }
   
   public String getStr(int size) {
       
       System.out.println("totalLen=" +totalLen+ "  curLen=" +curLen);
       // Once every byte has been returned, each further call gives null until init supplies new
       // text.
       if(curLen < totalLen) {
           String s = null;
           byte data[] = null;
           boolean hasHZ = false;
           System.out.println("totalLen=" +totalLen+ "  curLen=" +curLen);
           try {
               data = new byte[size];
               if(totalLen > curLen + size) { // 不是最后一段
                   int count = 0; // 计算本段中 汉字的个数
                   for(int j = curLen; j < curLen + size; j++) {
                       if(b[j] < 0 ) count++; // 如果是汉字，则自增1
                   }                
                   // Example with size 5: bytes a,b,h1,h2,h3 give count 3, which is odd, so h3 is
                   // the first half of a char. It is left for the next piece, and 4 bytes are
                   // returned with curLen advancing by 4. An even count such as a,h1,h2,h3,h4
                   // keeps all 5 bytes. Each piece thus starts on a char boundary, which the count
                   // relies on.
                   hasHZ = (count%2)==0?false:true; // 该段内汉字的个数是否为奇数
                   System.out.println("count="+count+" hasHZ=" + hasHZ);
                   if(hasHZ) { // 如果是奇数，则去掉最后一个字符，留待下一段重现
                       data = new byte[size-1];
                       System.arraycopy(b,curLen, data,0,size-1);
                   }
                   else 
                       System.arraycopy(b,curLen, data,0,size);                   
                   s = new String(data,"gb2312");
               } else {
                   // The last piece takes all remaining bytes, at most size of them; hasHZ stays
                   // false, so curLen reaches or passes totalLen and the next call returns null.
                   data = new byte[totalLen-curLen]; // 求得最后一段的长度
                   System.arraycopy(b,curLen, data,0,totalLen-curLen);
                   s = new String(data,"gb2312");                   
               }
               // 注意：curLen指针的移动不可在之前进行，因为是否含有汉字的判断是基于当前指针进行的。
               if(hasHZ)
                   curLen += size - 1;
               else
                   curLen += size;

               return s;
           } catch (Exception e) {
               // Any exception during copying or decoding gives null and leaves curLen where it
               // was, since the advance comes after.
               return null;
           }  
           
       }
       return null;
   }

   
   //从当前指针取len个字符
   //考虑到一般文档中符号较多以及尚有签名等存在，进行一定变动与处理，如果有标点就返回到标点
   public String getStrCN(int len){
	   String result = "";
	   // Needs text from the constructor or init, because s1 is dereferenced here.
	   if(this.cursor >= s1.length()) return null;
	   int cur = this.cursor + len*2;
	   if(cur >= s1.length()) cur = s1.length();
	   String tm = this.s1.substring(this.cursor, cur);
	   //看len*2字符内是否存在标点
	   int pl = findPunct(tm);
	   // Example with len 10: the window holds up to 20 chars. If the nearest mark sits at index
	   // 12, which is not above 15, the piece is 13 chars ending with that mark. A mark beyond 15,
	   // or none, gives exactly 10 chars, or the rest if fewer remain.
	   if( pl <= len*1.5 && pl > 0){
		   result = s1.substring(cursor,this.cursor + pl +1);		   
		   this.cursor += pl +1;
	   }else{
		   //判断剩余的长度，如果不够len长度，就直接截完		   
		   if(this.cursor+len > s1.length()){
			   result = s1.substring(cursor,s1.length());		   
			   this.cursor = s1.length();
		   }else{
			   result = s1.substring(cursor,this.cursor+len);		   
			   this.cursor += len;
		   }
	   }
	   return result;
   }
   
   
   //从当前指针取len个字符，标点从sindx位置起查找
   public String getStrCN2(int len,int sindx){
	   String result = "";
	   if(this.cursor >= s1.length()) return null;
	   int cur = this.cursor + len*2;
	   if(cur >= s1.length()) cur = s1.length();
	   String tm = this.s1.substring(this.cursor, cur);
	   //看len*2字符内是否存在标点
	   int pl = findPunctFrom(tm,sindx);
		if(pl > 0 && pl <= len*1.5 ){
		   result = s1.substring(cursor,this.cursor + pl+1);		   
		   this.cursor += pl +1;
	   }else{
		   //判断剩余的长度，如果不够len长度，就直接截完		   
		   if(this.cursor+len > s1.length()){
			   result = s1.substring(cursor,s1.length());		   
			   this.cursor = s1.length();
		   }else{
			   result = s1.substring(cursor,this.cursor+len);		   
			   this.cursor += len;
		   }
	   }
	   return result;
   }
   
   /**
    * Returns the smallest positive index in s of any mark, or -1 if none; a mark at index 0 never
    * counts, so a piece never consists of a leading mark alone.
    */
   int findPunct(String s){
	   int tm = -1;
	   for(int i=0; i<this.punctuation.size() ;i++){
		   String tm2 = (String)this.punctuation.get(i);
		   int pl = s.indexOf(tm2);
		   if( pl>0 && tm==-1){
			   tm = pl;
		   }else if(pl>0 && pl<tm){
			   tm = pl;
		   }
	   }
	   return tm;
   }
   
   
   //重载：第一个标点位于len之前时，再找其后的下一个标点
   int findPunct(String s,int len){
	   int tm = -1;
	   for(int i=0; i<this.punctuation.size() ;i++){
		   String tm2 = (String)this.punctuation.get(i);
		   int pl = s.indexOf(tm2);
		   if( pl>0 && tm==-1){
			   tm = pl;
		   }else if(pl>0 && pl<tm){
			   tm = pl;
		   }
	   }
	   System.out.println("return tm="+tm);
	   if(tm < len && tm != -1){
		   int tm3 = tm;
		   String s2 = s.substring(tm3+1);
		   tm = -1;
		   for(int i=0; i<this.punctuation.size() ;i++){
			   String tm4 = (String)this.punctuation.get(i);
			   int pl = s2.indexOf(tm4);
			   if( pl>0 && tm==-1){
				   tm = pl;
			   }else if(pl>0 && pl<tm){
				   tm = pl;
			   }
		   }
		   tm = tm3 + 1 + tm;
	   }
	   return tm;
   }
   
   //从startidx起查找最近的标点位置
   int findPunctFrom(String s,int startidx){
	   
	   int tm = -1;
	   for(int i=0; i<this.punctuation.size() ;i++){
		   String tm2 = (String)this.punctuation.get(i);
		   int pl = s.indexOf(tm2,startidx);
		   // indexOf starts at startidx, and an index of 0 is still rejected; that can only happen
		   // when startidx is 0 or less.
		   if( pl>0 && tm==-1){
			   tm = pl;
		   }else if(pl>0 && pl<tm){
			   tm = pl;
		   }
	   }

	   return tm;
   }   
   

   /**
    * Returns null or blank input unchanged. Otherwise it removes ASCII commas, periods and spaces,
    * plus the full-width comma, full stop, exclamation and question marks, then trims. The period
    * is escaped because replaceAll takes a regex.
    */
   public static String getPy(String text){
       if(text == null || text.trim().length() ==0){
           return text;
       }

       text = text.replaceAll(",","");
       text = text.replaceAll("\\.","");
       text = text.replaceAll("，","");
       text = text.replaceAll("。","");
       text = text.replaceAll("！","");
       text = text.replaceAll("？","");
       text = text.replaceAll(" ","");
       text = text.trim();

       return text;
   }   
   /**
    * Demo: strips marks from a sample essay with getPy, then prints the first piece that getStrCN
    * cuts with len 125.
    */
   public static void main(String args[]){
	   new Substr("test");
	   
	   String si = "如果说干涸的土地需要雨水的滋润，那么道德就如一切，为世间万物带来希望，如果说漆黑的夜晚\r\n" +
				 	"需要一盏明月，那么道德就如前方的一盏指明灯，引你向人生的大道走，让道德之花绽放，用道德\r\n" +
				 	"的力量唤起，人们心中的良知。\r\n" +
				 	"道德，是一种信念\r\n" +
				 	"“买馍，请把钱放筐里，主人已回家吃饭。”这样简简单单的一句话勾起了人们心中的道德,也在\r\n" +
				 	"无形中检验了人们心中的道德分量。卖馒头的老奶奶为什么敢放下自己的摊子径直回家吃饭,因为她相\r\n" +
				 	"信这些人,她相信这些人够诚信能够把钱主动的放到筐子里, 她相信人间自有真情在。她这样的做法是\r\n" +
				 	"微不足道,但其影响却不容小视。她向我们证实了-一个道理:公德自在人心。道德是一个人的自身修\r\n" +
				 	"养,是反映一个人品质的一-面镜子,照出一个人真实的面貌。让我们捍卫道德,宣传道德 ,实践道德,\r\n" +
				 	"做一个有道德的人,促递社会的正能量吧!\r\n" +
				 	"道德,是一种信仰.\r\n" +
				 	"如果-一个人心中没有了信仰,他便如走在迷谷的迷路者,再怎么转再怎么绞尽脑汁得想办法,也逃\r\n" +
				 	"脱不了被困在迷宫中的困境;又如在黑暗中行走,没有了指明灯的指引,怎么小心翼翼,也免不了受\r\n" +
				 	"到磕磕碰碰的危险。还记得感动中国十大人物之一的张丽莉吗?身为老师的她一次护送学生离校 ,正准\r\n" +
				 	"备过马路时,一辆突如其来的大 卡车迎面冲来,她想都没想推开学生,自己却被卡车撞倒造成腰部以下\r\n" +
				 	"高度截肢。可是，她却受到了人们的赞赏,她用自己的行动很好地诠释了道德的名义。德是一个人的立\r\n" +
				 	"之本，-丝一都关于节操,不能用钱买,需要我们一同去遵守去落实,如果人人都做一个有道德\r\n" +
				 	"的人,那么这个世界将变得无限美好!\r\n" +
				 	"道德,是一种坚持\r\n" +
				 	"无论做什么事，- -旦有了坚持,事情就会有事半功倍的效果,正如道德,一-旦坚持 ,你的人生将会\r\n" +
				 	"是光辉灿烂的,你的人格将会褶褶生辉。\"何处春江无明月” , -一个何玥把道德的概念诠释的淋漓尽\r\n" +
				 	"致。何玥，正值豆蔻年华,却不幸被病魔缠身,在得知自己无救治的希望时,毅然决定将所募集到的钱\r\n" +
				 	"捐给别人。她的这种精神同样值得我们学习。道德,实无处不在,它就在我们的身边,近得触手可\r\n" +
				 	"得!\r\n" +
				 	"道德是石,敲出希望之火;道德是火,点燃希望之灯;道德是灯,照亮人生之路;道德是路,引导\r\n" +
				 	"我们走向灿烂的辉煌!让我们心中的道德之花永远绽放,传递社会正能量!\r\n" +
				 	"道德作文800字2\r\n" +
				 	"80后作家可谓比比皆是,小四能从中脱颖而出,鲜衣怒马的少年无不为他的文笔折服,被他骨子\r\n" +
				 	"里所散发的淡淡忧伤倾倒。在他们心中,他是浩瀚宇宙中最灿烂的星辰,是神-般的人物。然而,正是\r\n" +
				 	"这位闪闪发光的大人物,却因抄袭事件染上一个不可抹灭的污点。\u8a6c,他表示会依法赔偿,但拒绝道\r\n" +
				 	"歉。对于这一行为人们褒贬不一。有人认为这并没有什么。更有甚者说:只要抄出个性也是好的。这不\r\n" +
				 	"能不引起人们的深思。\r\n" +
				 	"人云:修身、齐家、治国、平天下。 “修身”一词位居榜首,只有秉持一 颗虚怀若谷之心,让道\r\n" +
				 	"德之花绽放,方能承载起整个人生的重量。";
	   
	   String py = getPy(si);

	   String result = new Substr(py).getStrCN(125);
	   if(result != null)
		   System.out.println("-------------"+ result);
   }
   
   
   
}
