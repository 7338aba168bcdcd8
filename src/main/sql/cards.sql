CREATE TABLE android_metadata (locale TEXT); INSERT INTO android_metadata VALUES ('zh_CN');

-- 英雄卡牌（Cards_Dao，model.db.Cards）
-- class: 1战士 2坦克 3刺客 4法师 5射手 6辅助（nav.json 的 Class.where 按它筛选，如 class=1）
-- cover 大图，icon 小图；recstar 推荐星级；source 获得途径，多条用全角分号“；”隔开
-- energy_atk, phys_atk, phys_def, energy_def, hp: 五项属性（能量攻击、物理攻击、物理防御、能量防御、生命）
-- evostr: 进阶品质（蓝色、紫色、紫色+1 ...）
CREATE TABLE cards (
	id INTEGER PRIMARY KEY,
	title TEXT NOT NULL,
	cover TEXT,
	icon TEXT,
	recstar REAL,
	description TEXT,
	class INTEGER,
	source TEXT,
	sourceurl TEXT,
	evostr TEXT,
	energy_atk INTEGER,
	phys_atk INTEGER,
	phys_def INTEGER,
	energy_def INTEGER,
	hp INTEGER
);
INSERT INTO cards VALUES (1, '疾风剑客', 'http://images.example/cards/cover/1.jpg', 'http://images.example/cards/icon/1.png', 4.5, '身法迅捷的剑客，擅长连续突进，在团战中切入后排。', 1, '商城购买；新手七日登录奖励', 'http://vg.cardsite.example/cards/1.html', '紫色', 120, 860, 410, 300, 5200);
INSERT INTO cards VALUES (2, '狂战士', 'http://images.example/cards/cover/2.jpg', 'http://images.example/cards/icon/2.png', 4.0, '越战越勇的近战英雄，血量越低攻击越高。', 1, '商城购买', 'http://vg.cardsite.example/cards/2.html', '蓝色', 80, 920, 380, 280, 5600);
INSERT INTO cards VALUES (3, '铁壁守卫', 'http://images.example/cards/cover/3.jpg', 'http://images.example/cards/icon/3.png', 5.0, '手持巨盾的守卫，能为队友承受大量伤害。', 2, '商城购买；竞技场商店兑换', 'http://vg.cardsite.example/cards/3.html', '紫色+1', 60, 480, 820, 700, 7800);
INSERT INTO cards VALUES (4, '岩石巨人', 'http://images.example/cards/cover/4.jpg', 'http://images.example/cards/icon/4.png', 3.5, '由山岩化成的巨人，控制技能多，开团能力强。', 2, '活动赠送', 'http://vg.cardsite.example/cards/4.html', '蓝色', 150, 420, 760, 780, 8200);
INSERT INTO cards VALUES (5, '烈焰法师', 'http://images.example/cards/cover/5.jpg', 'http://images.example/cards/icon/5.png', 4.5, '操控火焰的法师，范围伤害极高，但身板脆弱。', 4, '商城购买；英雄试炼掉落', 'http://vg.cardsite.example/cards/5.html', '紫色', 980, 90, 260, 420, 4300);
INSERT INTO cards VALUES (6, '寒冰术士', 'http://images.example/cards/cover/6.jpg', 'http://images.example/cards/icon/6.png', 4.0, '以寒冰减速敌人，擅长消耗与控场。', 4, '商城购买', 'http://vg.cardsite.example/cards/6.html', '紫色+2', 880, 70, 300, 480, 4600);
INSERT INTO cards VALUES (7, '神射猎手', 'http://images.example/cards/cover/7.jpg', 'http://images.example/cards/icon/7.png', 5.0, '百步穿杨的猎手，后期持续输出的核心。', 5, '商城购买；签到奖励', 'http://vg.cardsite.example/cards/7.html', '紫色+1', 100, 950, 280, 260, 4500);
INSERT INTO cards VALUES (8, '追风弓手', 'http://images.example/cards/cover/8.jpg', 'http://images.example/cards/icon/8.png', 3.5, '移动速度快的弓手，善于风筝近战英雄。', 5, '活动赠送；竞技场商店兑换', 'http://vg.cardsite.example/cards/8.html', '蓝色', 90, 870, 300, 290, 4700);

-- 刺客和辅助（nav 的 Class 标签“刺客”“辅助”）
INSERT INTO cards VALUES (9, '影刃刺客', 'http://images.example/cards/cover/9.jpg', 'http://images.example/cards/icon/9.png', 4.5, '潜行于阴影中的刺客，专门刺杀敌方后排。', 3, '商城购买；竞技场商店兑换', 'http://vg.cardsite.example/cards/9.html', '紫色', 110, 940, 320, 260, 4400);
INSERT INTO cards VALUES (10, '暗夜行者', 'http://images.example/cards/cover/10.jpg', 'http://images.example/cards/icon/10.png', 4.0, '夜色中出没的刺客，暴击极高。', 3, '活动赠送', 'http://vg.cardsite.example/cards/10.html', '蓝色', 90, 900, 300, 250, 4300);
INSERT INTO cards VALUES (11, '圣光牧师', 'http://images.example/cards/cover/11.jpg', 'http://images.example/cards/icon/11.png', 5.0, '以圣光治疗队友，团队必备的辅助。', 6, '商城购买；签到奖励', 'http://vg.cardsite.example/cards/11.html', '紫色+1', 700, 80, 350, 600, 5000);
INSERT INTO cards VALUES (12, '自然祭司', 'http://images.example/cards/cover/12.jpg', 'http://images.example/cards/icon/12.png', 3.5, '召唤藤蔓缠绕敌人，并为队友恢复生命。', 6, '英雄试炼掉落', 'http://vg.cardsite.example/cards/12.html', '蓝色', 650, 70, 380, 620, 5200);

-- 装备（Equipmen_Dao，model.db.Item）
-- color: 阶数 1一阶 ... 5五阶；type: 1武器 2头盔 3铠甲 4护手 5鞋子 6饰品 7法器；exclusive=1 专属装备
-- enchant: 附魔，多条用“、”隔开，每条“名称(数值)”；effect: 效果，多条用“、”隔开；minGrade: 装备等级
CREATE TABLE item (
	id INTEGER PRIMARY KEY,
	name TEXT NOT NULL,
	icon TEXT,
	price INTEGER,
	minGrade INTEGER,
	enchant TEXT,
	effect TEXT,
	color INTEGER,
	type INTEGER,
	exclusive INTEGER DEFAULT 0
);
INSERT INTO item VALUES (1, '铁剑', 'http://images.example/items/1.png', 300, 1, '', '', 1, 1, 0);
INSERT INTO item VALUES (2, '皮帽', 'http://images.example/items/2.png', 250, 1, '', '', 1, 2, 0);
INSERT INTO item VALUES (3, '布甲', 'http://images.example/items/3.png', 260, 1, '', '', 1, 3, 0);
INSERT INTO item VALUES (4, '皮手套', 'http://images.example/items/4.png', 240, 1, '', '', 1, 4, 0);
INSERT INTO item VALUES (5, '草鞋', 'http://images.example/items/5.png', 200, 1, '', '', 1, 5, 0);
INSERT INTO item VALUES (6, '铜戒指', 'http://images.example/items/6.png', 280, 1, '', '', 1, 6, 0);
INSERT INTO item VALUES (7, '木杖', 'http://images.example/items/7.png', 290, 1, '', '', 1, 7, 0);
INSERT INTO item VALUES (8, '钢剑', 'http://images.example/items/8.png', 900, 10, '物理攻击(+40)、暴击（+3%）', '攻击时有5%几率造成双倍伤害', 2, 1, 0);
INSERT INTO item VALUES (9, '铁盔', 'http://images.example/items/9.png', 800, 10, '生命(+300)', '受到的暴击伤害降低5%', 2, 2, 0);
INSERT INTO item VALUES (10, '锁子甲', 'http://images.example/items/10.png', 850, 10, '物理防御(+40)', '', 2, 3, 0);
INSERT INTO item VALUES (11, '铁护手', 'http://images.example/items/11.png', 820, 10, '物理攻击(+20)、物理防御(+20)', '', 2, 4, 0);
INSERT INTO item VALUES (12, '皮靴', 'http://images.example/items/12.png', 700, 10, '闪避(+3%)', '移动速度+5%', 2, 5, 0);
INSERT INTO item VALUES (13, '银项链', 'http://images.example/items/13.png', 880, 10, '能量防御(+40)', '', 2, 6, 0);
INSERT INTO item VALUES (14, '水晶杖', 'http://images.example/items/14.png', 900, 10, '能量攻击(+40)', '技能伤害+3%', 2, 7, 0);
INSERT INTO item VALUES (15, '精钢长剑', 'http://images.example/items/15.png', 2200, 20, '物理攻击(+90)、暴击(+6%)', '攻击时有10%几率造成双倍伤害、生命偷取+3%', 3, 1, 0);
INSERT INTO item VALUES (16, '骑士盔', 'http://images.example/items/16.png', 2000, 20, '生命(+800)、物理防御(+30)', '受到的暴击伤害降低10%', 3, 2, 0);
INSERT INTO item VALUES (17, '板甲', 'http://images.example/items/17.png', 2100, 20, '物理防御(+100)', '受到的物理伤害降低5%', 3, 3, 0);
INSERT INTO item VALUES (18, '法师之书', 'http://images.example/items/18.png', 2300, 20, '能量攻击(+100)、能量防御(+20)', '技能伤害+6%', 3, 7, 0);
INSERT INTO item VALUES (19, '屠龙刀', 'http://images.example/items/19.png', 4800, 30, '物理攻击(+180)、暴击(+10%)', '对生命高于50%的敌人伤害+15%', 4, 1, 0);
INSERT INTO item VALUES (20, '守护铠甲', 'http://images.example/items/20.png', 4600, 30, '物理防御(+180)、生命(+1200)', '受到的物理伤害降低10%', 4, 3, 0);
INSERT INTO item VALUES (21, '疾风之靴', 'http://images.example/items/21.png', 4200, 30, '闪避(+8%)、能量防御(+60)', '移动速度+15%', 4, 5, 0);
INSERT INTO item VALUES (22, '王者之剑', 'http://images.example/items/22.png', 9000, 40, '物理攻击(+320)、暴击(+15%)', '攻击时有20%几率造成双倍伤害、生命偷取+8%', 5, 1, 0);
INSERT INTO item VALUES (23, '不朽战甲', 'http://images.example/items/23.png', 8800, 40, '物理防御(+300)、生命(+2500)', '生命低于30%时受到的伤害降低20%', 5, 3, 0);
INSERT INTO item VALUES (24, '贤者法典', 'http://images.example/items/24.png', 9200, 40, '能量攻击(+340)、能量防御(+80)', '技能伤害+15%、技能冷却缩短10%', 5, 7, 0);
INSERT INTO item VALUES (25, '风之刃', 'http://images.example/items/25.png', 12000, 50, '物理攻击(+400)、暴击(+20%)', '疾风剑客专属：突进后下一次攻击必定暴击', 5, 1, 1);
INSERT INTO item VALUES (26, '守卫之盾', 'http://images.example/items/26.png', 9800, 45, '物理防御(+350)、生命(+3000)', '铁壁守卫专属：格挡时为身后的队友承受30%伤害', 4, 3, 1);
INSERT INTO item VALUES (27, '火焰宝珠', 'http://images.example/items/27.png', 11500, 50, '能量攻击(+380)', '烈焰法师专属：火焰技能附带持续灼烧', 5, 6, 1);

-- 合成：mainid 由 subid 合成（可合成 = 以它为subid的mainid；合成材料 = 以它为mainid的subid）
CREATE TABLE item_compose (id INTEGER PRIMARY KEY, mainid INTEGER NOT NULL, subid INTEGER NOT NULL);
INSERT INTO item_compose (mainid, subid) VALUES (8, 1), (8, 4), (9, 2), (9, 3), (10, 3), (10, 6), (11, 4), (11, 3),
	(12, 5), (12, 4), (13, 6), (13, 7), (14, 7), (14, 6), (15, 8), (15, 11), (16, 9), (16, 10), (17, 10), (17, 11),
	(18, 14), (18, 13), (19, 15), (19, 13), (20, 17), (20, 16), (21, 12), (21, 13), (22, 19), (22, 15), (23, 20), (23, 16),
	(24, 18), (24, 14), (25, 22), (25, 21), (26, 20), (26, 9), (27, 18), (27, 13);

-- 关卡和装备的获得途径（item_pass）
CREATE TABLE pass (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
INSERT INTO pass VALUES (1, '第一章 森林入口'), (2, '第二章 荒野古道'), (3, '第三章 熔岩洞窟'), (4, '精英副本 巨龙巢穴');
CREATE TABLE item_pass (id INTEGER PRIMARY KEY, item_id INTEGER NOT NULL, pass_id INTEGER NOT NULL);
INSERT INTO item_pass (item_id, pass_id) VALUES (1, 1), (2, 1), (3, 1), (4, 2), (5, 2), (6, 2), (7, 3), (1, 2), (8, 3), (19, 4);

-- 英雄进阶要装备的装备：card_id 进阶到 evostr 时要 item_id（装备详情的“装备英雄”）
CREATE TABLE cards_evoitem (id INTEGER PRIMARY KEY, card_id INTEGER NOT NULL, evostr TEXT, item_id INTEGER NOT NULL);
INSERT INTO cards_evoitem (card_id, evostr, item_id) VALUES (1, '蓝色', 8), (2, '蓝色', 8), (1, '紫色', 15), (1, '紫色+1', 22),
	(7, '紫色+2', 22), (3, '紫色', 17), (3, '紫色+1', 20), (4, '蓝色', 10), (5, '紫色', 18), (6, '紫色+3', 24), (5, '橙色', 27);

-- 问答（TuZhuAnswerActivity 经 BaseData.lookup / lookupzhongwen 读取，每页 20 条）
-- answer 存 UTF-8 文字的 Base64（JieMi.show 解开）；pinyin 是问题的拼音，可按拼音搜索
CREATE TABLE answer (
	id INTEGER PRIMARY KEY,
	question TEXT NOT NULL,
	answer TEXT NOT NULL,
	pinyin TEXT
);
INSERT INTO answer VALUES (1, '如何快速升级', '5LyY5YWI5a6M5oiQ5Li757q/5Lu75Yqh5ZKM5q+P5pel5Lu75Yqh77yM5L2T5Yqb55So5Zyo57uP6aqM5Ymv5pys5LiK77yM5Y2H57qn5pyA5b+r44CC', 'ruhekuaisushengji');
INSERT INTO answer VALUES (2, '金币怎么获得', '6YeR5biB5Ymv5pys44CB54K56YeR5omL44CB5Ye65ZSu5aSa5L2Z6KOF5aSH5ZKM56ue5oqA5Zy65aWW5Yqx6YO96IO96I635b6X6YeR5biB44CC', 'jinbizenmehuode');
INSERT INTO answer VALUES (3, '体力不够用怎么办', '5q+P5aSp5Lit5Y2I5ZKM5pma5LiK5ZCE5Y+v6aKG5Y+W5LiA5qyh5L2T5Yqb77yM5aW95Y+L5Lmf6IO95LqS6YCB5L2T5Yqb77yM6L+Y5Y+v55So6ZK755+z6LSt5Lmw44CC', 'tilibugouyongzenmeban');
INSERT INTO answer VALUES (4, '英雄怎么进阶', '5Zyo6Iux6ZuE55WM6Z2i56m/6b2Q5YWt5Lu26KOF5aSH5ZCO54K55Ye76L+b6Zi277yM5ZOB6LSo5L6d5qyh5Li657u/44CB6JOd44CB57Sr44CB5qmZ44CC', 'yingxiongzenmejinjie');
INSERT INTO answer VALUES (5, '装备如何合成', '5omT5byA6KOF5aSH6K+m5oOF77yM6ZuG6b2Q5ZCI5oiQ5p2Q5paZ5ZKM6YeR5biB5ZCO54K55Ye75ZCI5oiQ5Y2z5Y+v44CC', 'zhuangbeiruhehecheng');
INSERT INTO answer VALUES (6, '竞技场怎么提高排名', '6YCJ5oup5oiY5paX5Yqb55Wl5L2O55qE5a+55omL5oyR5oiY77yM6Ziy5a6I6Zi15a655pS+5LiA5Liq5Z2m5YWL5ZKM5Lik5Liq6L6T5Ye644CC', 'jingjichangzenmetigaopaiming');
INSERT INTO answer VALUES (7, '团队副本怎么组队', '5Yqg5YWl5YWs5Lya5ZCO5Zyo5YWs5Lya55WM6Z2i6L+b5YWl5Zui6Zif5Ymv5pys77yM5q+P5Lq65rS+5Ye65LqU5ZCN6Iux6ZuE77yM5oyJ5Lyk5a6z5o6S5ZCN5Y+R5aWW44CC', 'tuanduifubenzenmezudui');
INSERT INTO answer VALUES (8, '符文有什么用', '56ym5paH5Li66Iux6ZuE5o+Q5L6b6aKd5aSW5bGe5oCn77yM5Zyo6Iux6ZuE6K+m5oOF6YeM5Y+v5Lul55yL5Yiw5o6o6I2Q55qE56ym5paH44CC', 'fuwenyoushenmeyong');
INSERT INTO answer VALUES (9, '技能点怎么分配', '5YWI5Y2H5aSn5oub77yM5YaN5Y2H5Li76KaB6L6T5Ye65oqA6IO977yM6KKr5Yqo5oqA6IO95pyA5ZCO5Y2H44CC', 'jinengdianzenmefenpei');
INSERT INTO answer VALUES (10, '每日任务有哪些', '5q+P5pel5Lu75Yqh5YyF5ous5pmu6YCa5Ymv5pys44CB57K+6Iux5Ymv5pys44CB56ue5oqA5Zy644CB54K56YeR5ZKM6LSt5Lmw5L2T5Yqb562J44CC', 'meirirenwuyounaxie');
INSERT INTO answer VALUES (11, '公会怎么加入', '6KeS6Imy6L6+5Yiw5LqM5Y2B57qn5ZCO5Zyo5Li75Z+O54K55YWs5Lya77yM5pCc57Si5YWs5Lya5ZCN56ew55Sz6K+35Yqg5YWl44CC', 'gonghuizenmejiaru');
INSERT INTO answer VALUES (12, '英雄试炼在哪里', '5Li75Z+O5YaS6Zmp6I+c5Y2V6YeM55qE6Iux6ZuE6K+V54K877yM5q+P5aSp5Y+v5oyR5oiY5Lik5qyh77yM5pyJ5Zub5Liq6Zq+5bqm44CC', 'yingxiongshilianzainali');
INSERT INTO answer VALUES (13, '永生梦境怎么打', '5q+P5LiA5bGC6YO95pyJ5o6o6I2Q6Zi15a6577yM6L+b5YWl5pS755Wl6aG15Y+v5Lul55yL5Yiw5q+P5YWz55qE5omT5rOV44CC', 'yongshengmengjingzenmeda');
INSERT INTO answer VALUES (14, '钻石怎么用最划算', '5paw5omL5pyf5LyY5YWI6LSt5Lmw5L2T5Yqb5ZKM5omr6I2h5Yi477yM5YW25qyh5piv5Y2B6L+e5oq944CC', 'zuanshizenmeyongzuihuasuan');
INSERT INTO answer VALUES (15, '新手先练哪个英雄', '5o6o6I2Q5YWI57uD6ZOB5aOB5a6I5Y2r5ZKM54OI54Sw5rOV5biI77yM5LiA5Liq5oqX5Lyk5LiA5Liq6L6T5Ye644CC', 'xinshouxianliannageyingxiong');
INSERT INTO answer VALUES (16, '紫色装备从哪里掉落', '57K+6Iux5Ymv5pys5ZCO5Yeg56ug5o6J6JC957Sr6Imy6KOF5aSH77yM5Lmf5Y+v5Lul5Zyo5YWs5Lya5ZWG5bqX5YWR5o2i44CC', 'zisezhuangbeicongnalidiaoluo');
INSERT INTO answer VALUES (17, '好友体力怎么领取', '5Zyo5aW95Y+L5YiX6KGo6YeM54K55Ye76aKG5Y+W77yM5q+P5aSp5pyA5aSa6aKG5Y+W5LqM5Y2B5qyh44CC', 'haoyoutilizenmelingqu');
INSERT INTO answer VALUES (18, '战斗力怎么提升', '5Y2H57qn6Iux6ZuE44CB6L+b6Zi244CB5Y2H5oqA6IO944CB56m/56ym5paH6YO96IO95o+Q5Y2H5oiY5paX5Yqb44CC', 'zhandoulizenmetisheng');
INSERT INTO answer VALUES (19, '商店多久刷新一次', '5pmu6YCa5ZWG5bqX5q+P5aSp5Lmd54K544CB5Y2B5LqM54K544CB5Y2B5YWr54K55ZKM5LqM5Y2B5LiA54K55ZCE5Yi35paw5LiA5qyh44CC', 'shangdianduojiushuaxinyici');
INSERT INTO answer VALUES (20, '礼包码在哪里兑换', '5Zyo6K6+572u6YeM54K55Ye75YWR5o2i56CB77yM6L6T5YWl56S85YyF56CB5ZCO5aWW5Yqx5Lya5Y+R5Yiw6YKu566x44CC', 'libaomazainaliduihuan');
INSERT INTO answer VALUES (21, '远征模式怎么玩', '6L+c5b6B5LiA5YWx5Y2B5LqU5YWz77yM6Iux6ZuE6KGA6YeP5LiN5Zue5aSN77yM6KaB5ZCI55CG6L2u5o2i5LiK5Zy66Iux6ZuE44CC', 'yuanzhengmoshizenmewan');
INSERT INTO answer VALUES (22, '英雄碎片怎么获得', '57K+6Iux5Ymv5pys44CB6L+c5b6B5ZWG5bqX5ZKM56ue5oqA5Zy65ZWG5bqX6YO96IO96I635b6X6Iux6ZuE56KO54mH44CC', 'yingxiongsuipianzenmehuode');
INSERT INTO answer VALUES (23, '阵容怎么搭配', '5LiA6Iis5piv5LiA5Z2m5YWL44CB5LiA6L6F5Yqp44CB5LiJ6L6T5Ye677yM5Y+v5Lul5Y+C6ICD5pyA5by657uE5ZCI6YeM55qE5o6o6I2Q44CC', 'zhenrongzenmedapei');
INSERT INTO answer VALUES (24, '账号怎么绑定', '5Zyo5Liq5Lq65Lit5b+D54K55Ye757uR5a6a6YKu566x77yM5oyJ5o+Q56S66aqM6K+B5ZCO5Y2z5Y+v57uR5a6a44CC', 'zhanghaozenmebangding');
INSERT INTO answer VALUES (25, '掉线了数据会丢失吗', '5LiN5Lya77yM5pWw5o2u5L+d5a2Y5Zyo5pyN5Yqh5Zmo5LiK77yM6YeN5paw55m75b2V5Y2z5Y+v57un57ut44CC', 'diaoxianleshujuhuidiushima');

-- 英雄技能（Cards_Dao.fillSkillByCardId，model.api.hero.cards_skill），按 displayorder 显示
-- awake: 0普通技能 1大招；recstr: 技能标签（“可选”时不显示）；recorder: 推荐加点顺序 1~8（0为无）
-- video: 技能视频地址（空为没有视频）
CREATE TABLE cards_skill (
	id INTEGER PRIMARY KEY,
	card_id INTEGER NOT NULL,
	name TEXT NOT NULL,
	icon TEXT,
	awake INTEGER DEFAULT 0,
	recstr TEXT,
	description TEXT,
	recorder INTEGER DEFAULT 0,
	displayorder INTEGER DEFAULT 0,
	video TEXT
);
INSERT INTO cards_skill VALUES (1, 1, '疾风斩', 'http://images.example/skills/1_1.png', 0, '主加', '向前突进并斩击路径上的敌人，造成物理伤害。', 1, 1, 'http://media.example/skills/1_1.mp4');
INSERT INTO cards_skill VALUES (2, 1, '旋风步', 'http://images.example/skills/1_2.png', 0, '副加', '短时间内提高移动速度和闪避。', 2, 2, '');
INSERT INTO cards_skill VALUES (3, 1, '剑气护体', 'http://images.example/skills/1_3.png', 0, '可选', '受到伤害时有几率反弹部分伤害。', 0, 3, '');
INSERT INTO cards_skill VALUES (4, 1, '万剑归宗', 'http://images.example/skills/1_4.png', 1, '大招', '召唤无数剑气攻击范围内所有敌人，造成大量物理伤害。', 3, 4, 'http://media.example/skills/1_4.mp4');
INSERT INTO cards_skill VALUES (5, 3, '盾击', 'http://images.example/skills/3_1.png', 0, '主加', '用巨盾猛击敌人，造成伤害并眩晕。', 0, 1, '');
INSERT INTO cards_skill VALUES (6, 3, '坚守', 'http://images.example/skills/3_2.png', 0, '副加', '提高自身物理防御。', 0, 2, '');
INSERT INTO cards_skill VALUES (7, 3, '不动如山', 'http://images.example/skills/3_3.png', 1, '大招', '为身后的队友承受伤害，持续数秒。', 0, 3, '');
INSERT INTO cards_skill VALUES (8, 5, '火球术', 'http://images.example/skills/5_1.png', 0, '主加', '发射火球，对目标及其周围造成能量伤害。', 1, 1, 'http://media.example/skills/5_1.mp4');
INSERT INTO cards_skill VALUES (9, 5, '烈焰风暴', 'http://images.example/skills/5_2.png', 0, '副加', '在区域内降下火焰，持续灼烧敌人。', 2, 2, '');
INSERT INTO cards_skill VALUES (10, 5, '焚天', 'http://images.example/skills/5_3.png', 1, '大招', '召唤陨石，对全体敌人造成巨额能量伤害。', 3, 3, '');
INSERT INTO cards_skill VALUES (11, 7, '穿云箭', 'http://images.example/skills/7_1.png', 0, '主加', '射出一支穿透敌人的箭。', 1, 1, '');
INSERT INTO cards_skill VALUES (12, 7, '鹰眼', 'http://images.example/skills/7_2.png', 0, '副加', '提高暴击几率。', 2, 2, '');
INSERT INTO cards_skill VALUES (13, 7, '箭雨', 'http://images.example/skills/7_3.png', 1, '大招', '向区域内倾泻箭雨。', 3, 3, '');

-- 符文（fuwentag）和英雄的推荐符文（cards_fuwentag，按 srot 排序；Cards_Dao.findFuwentagByCardid）
CREATE TABLE fuwentag (id INTEGER PRIMARY KEY, name TEXT NOT NULL, icon TEXT);
INSERT INTO fuwentag VALUES (1, '攻击符文', 'http://images.example/runes/1.png'), (2, '暴击符文', 'http://images.example/runes/2.png'),
	(3, '生命符文', 'http://images.example/runes/3.png'), (4, '防御符文', 'http://images.example/runes/4.png'),
	(5, '能量符文', 'http://images.example/runes/5.png'), (6, '穿透符文', 'http://images.example/runes/6.png');
CREATE TABLE cards_fuwentag (id INTEGER PRIMARY KEY, card_id INTEGER NOT NULL, fuwentag_id INTEGER NOT NULL, srot INTEGER DEFAULT 0);
INSERT INTO cards_fuwentag (card_id, fuwentag_id, srot) VALUES (1, 1, 1), (1, 2, 2), (1, 6, 3), (1, 3, 4),
	(3, 3, 1), (3, 4, 2), (5, 5, 1), (5, 6, 2), (5, 3, 3), (7, 1, 1), (7, 2, 2), (7, 6, 3), (7, 2, 4);

-- 战队（cards_group，card1~card5 为队里英雄的id，空为没有；Cards_Dao.find_heroGroupByCardid 和推荐阵容）
CREATE TABLE cards_group (
	id INTEGER PRIMARY KEY,
	name TEXT NOT NULL,
	description TEXT,
	card1 TEXT, card2 TEXT, card3 TEXT, card4 TEXT, card5 TEXT
);
INSERT INTO cards_group VALUES (1, '突进收割队', '战士切入后排，法师和射手跟上输出，适合打快节奏。', '1', '2', '5', '7', '3');
INSERT INTO cards_group VALUES (2, '铁桶阵', '双坦克顶在前面，后排慢慢消耗，适合竞技场防守。', '3', '4', '6', '8', '1');
INSERT INTO cards_group VALUES (3, '法术爆发', '两个法师配合控制，一轮技能带走对面。', '4', '5', '6', '7', '');

-- 英雄的推荐装备（cards_rec_items，bean.CardItemModel；Cards_Dao.queryTuijianEquipment）
-- 每行一组：title 组名，description 说明，item1~item10 装备id（0为空），gonglve 攻略页（空为没有“更多”）
CREATE TABLE cards_rec_items (
	id INTEGER PRIMARY KEY,
	card_id INTEGER NOT NULL,
	title TEXT,
	description TEXT,
	item1 INTEGER DEFAULT 0, item2 INTEGER DEFAULT 0, item3 INTEGER DEFAULT 0, item4 INTEGER DEFAULT 0, item5 INTEGER DEFAULT 0,
	item6 INTEGER DEFAULT 0, item7 INTEGER DEFAULT 0, item8 INTEGER DEFAULT 0, item9 INTEGER DEFAULT 0, item10 INTEGER DEFAULT 0,
	gonglve TEXT
);
INSERT INTO cards_rec_items VALUES (1, 1, '前期出装', '先出钢剑和皮靴，提高伤害和机动，方便切入后排。', 8, 11, 12, 0, 0, 0, 0, 0, 0, 0, '');
INSERT INTO cards_rec_items VALUES (2, 1, '后期神装', '专属装备风之刃配王者之剑，暴击收割残血。', 22, 25, 15, 21, 23, 0, 0, 0, 0, 0, 'http://vg.cardsite.example/news/equip_1.html');
INSERT INTO cards_rec_items VALUES (3, 3, '坦克出装', '堆防御和生命，守卫之盾让队友更安全。', 17, 20, 23, 26, 16, 0, 0, 0, 0, 0, '');
INSERT INTO cards_rec_items VALUES (4, 5, '法师出装', '能量攻击优先，火焰宝珠提升持续伤害。', 14, 18, 24, 27, 0, 0, 0, 0, 0, 0, 'http://vg.cardsite.example/news/equip_5.html');
INSERT INTO cards_rec_items VALUES (5, 7, '射手出装', '暴击和攻击并重，后期王者之剑。', 15, 19, 22, 21, 0, 0, 0, 0, 0, 0, '');
